/*
 * Declares a payment type enum that has no constants.
 */
package com.torvifen.mc.model.mc

enum class PaymentType
