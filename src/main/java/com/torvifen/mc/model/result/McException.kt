/*
 * The errors that McService turns failed calls into: an HTTP status with its URL and body, an I/O
 * failure, or no network.
 */
package com.torvifen.mc.model.result

sealed class McException(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    class Http(val code: Int, val url: String, message: String) : McException(message)

    class IOException(cause: java.io.IOException) : McException(cause.message, cause)

    class NoNetwork : McException("No active network")
}
