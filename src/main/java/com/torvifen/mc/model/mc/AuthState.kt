package com.torvifen.mc.model.mc

/** Where the app goes after the splash. */
enum class AuthState {
    /**
     * No session token is stored.
     */
    NOT_AUTHENTICATED,
    /**
     * A session, but no sales point chosen yet.
     */
    NO_SALES_POINT,
    AUTHENTICATED
}
