package com.torvifen.mc.model.mc

/** The delivery type chosen for an order. */
data class DeliveryType(val type: McDeliveryMode)
