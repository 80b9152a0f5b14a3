package com.belmevik.cloudvaccine

import com.belmevik.cloudvaccine.model.DetectInfo

/**
 * Receives the course of a cloud check. progressCallback comes once per app after its hashes are
 * read; completeCallback comes once, after the server has answered with success.
 */
interface VaccineCallback {

    /**
     * isSource is false for installed apps, the only kind this SDK reads. progress counts from 1
     * to total.
     */
    fun progressCallback(isSource: Boolean, total: Int, progress: Int, packageName: String)

    /**
     * event is true when the server detected nothing, and detectList is then empty.
     */
    fun completeCallback(event: Boolean, detectList: List<DetectInfo>, total: Int, progress: Int)
}
