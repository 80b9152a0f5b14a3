package com.belmevik.cloudvaccine.model

/**
 * The outcome of a check: isSuccess is true when the server answered with success, and message
 * holds the server's msg, or the error that stopped the check.
 */
data class VaccineResult(val isSuccess: Boolean, val message: String)
