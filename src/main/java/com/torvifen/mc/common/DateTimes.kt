package com.torvifen.mc.common

import org.joda.time.DateTime

/** The time of day, as hours and minutes. */
fun DateTime.displayShortTime(): String = toString("HH:mm")
