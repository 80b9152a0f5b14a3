package com.belmevik.cloudvaccine.di

import app.di.ContainerProvider
import com.belmevik.cloudvaccine.network.ScanApi
import com.belmevik.cloudvaccine.repository.HashRepository
import com.belmevik.cloudvaccine.repository.ScanRepository

/**
 * Builds the SDK's parts once, on first use: the server API (primary), the hash reader
 * (secondary) and the scan repository that joins them (default).
 */
object DIContainer {

    private val scanApi by lazy { ContainerProvider(0).provide() as ScanApi }
    private val hashRepository by lazy { ContainerProvider(1).provide() as HashRepository }
    internal val scanRepository by lazy { ContainerProvider(2).provide() as ScanRepository }

    @JvmStatic
    fun providePrimary(): Any = ScanApi()

    @JvmStatic
    fun provideSecondary(): Any = HashRepository()

    @JvmStatic
    fun provideDefault(): Any = ScanRepository(scanApi, hashRepository)
}
