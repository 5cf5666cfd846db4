package com.torvifen.mc.model.result

/**
 * The errors of a call to the back-end, as the screens tell them apart.
 */
sealed class McException(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    /** The server answered with an error status. */
    class Http(val code: Int, val url: String, message: String) : McException(message)

    /** The server could not be reached or the connection failed. */
    class IOException(cause: java.io.IOException) : McException(cause.message, cause)

    /** There is no active network. */
    class NoNetwork : McException("No active network")
}
