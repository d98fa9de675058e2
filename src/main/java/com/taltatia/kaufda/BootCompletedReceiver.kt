/*
 * Receives a broadcast and only writes a debug log entry that the device booted; the context and
 * intent are not used.
 */
package com.taltatia.kaufda

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.Logger

class BootCompletedReceiver : BroadcastReceiver() {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context, intent: Intent) {
        Logger.debug("Device booted")
    }
}
