/*
 * Holds a start and end time, and a flag that decides whether displayShortTime shows both ends or
 * only the start.
 */
package com.torvifen.mc.model.mc

import com.torvifen.mc.common.displayShortTime
import org.joda.time.DateTime

data class DateTimeRange(val startTime: DateTime,
                         val endTime: DateTime,
                         val displayRange: Boolean) {

    /**
     * displayRange is true only for DELIVERY; a null or any other mode shows the start time alone.
     */
    constructor(deliveryTime: DeliveryTime, deliveryMode: McDeliveryMode?)
            : this(deliveryTime.startTime, deliveryTime.endTime, deliveryMode == McDeliveryMode.DELIVERY)

    fun displayShortTime(): String {
        return if (displayRange) {
            "${startTime.displayShortTime()} - ${endTime.displayShortTime()}"
        } else {
            startTime.displayShortTime()
        }
    }

}
