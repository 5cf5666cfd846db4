package com.torvifen.mc.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.torvifen.mc.common.android.startSafeActivity
import com.torvifen.mc.core.R

/** Tells that this version is no longer supported; its only way out is the app's store page. */
fun Context.showForceUpgradeDialog() {
    MaterialAlertDialogBuilder(this)
        .setCancelable(false)
        .setTitle(R.string.force_upgrade_title)
        .setMessage(R.string.force_upgrade_message)
        .setPositiveButton(R.string.force_upgrade_button) { _, _ ->
            startSafeActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        }
        .show()
}
