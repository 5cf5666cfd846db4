package com.torvifen.mc.common

/** Carries a value that may be absent through streams, which take no null. */
data class Nullable<out T>(val value: T?)
