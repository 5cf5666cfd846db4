/*
 * How an order reaches the customer: delivered, or picked up.
 */
package com.torvifen.mc.model.mc

enum class McDeliveryMode {
    DELIVERY,
    PICKUP
}
