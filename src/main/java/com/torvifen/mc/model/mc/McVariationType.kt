/*
 * Whether a variation is a fixed amount or a percentage.
 */
package com.torvifen.mc.model.mc

enum class McVariationType {
    AMOUNT,
    PERCENTAGE
}
