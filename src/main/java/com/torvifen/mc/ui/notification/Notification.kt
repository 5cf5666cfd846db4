/*
 * Groups three string constants in a companion object, each value matching its constant's name.
 */
package com.torvifen.mc.ui.notification

class Notification {
    companion object {
        const val COMMUNICATION_ID = "COMMUNICATION_ID"
        const val ORDER_ID = "ORDER_ID"
        const val TRANSACTION = "TRANSACTION"
    }
}
