package com.torvifen.mc.common.android

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * ACTION_SENDTO with a mailto: URI goes only to apps that handle that scheme.
 */
fun getEmailIntent(email: String) = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))

/**
 * ACTION_DIAL fills in the number but does not place the call.
 */
fun getDialIntent(phoneNumber: String) = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))

/** Starts the intent; where no app can handle it, nothing happens. */
fun Context.startSafeActivity(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
}
