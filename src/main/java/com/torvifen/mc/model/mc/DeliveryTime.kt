/*
 * Describes one delivery time slot: its start and end, whether shipping is available, and an
 * optional available amount and quantity.
 */
package com.torvifen.mc.model.mc

import java.math.BigDecimal
import org.joda.time.DateTime

data class DeliveryTime(val startTime: DateTime,
                        val endTime: DateTime,
                        val availableForShipping: Boolean,
                        val availableAmount: BigDecimal?,
                        val availableQuantity: BigDecimal?)
