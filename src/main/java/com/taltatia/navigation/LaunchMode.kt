package com.taltatia.navigation

import android.content.Intent

/**
 * How a route's screen is started: [Standard] on top of the current one; [NewClearTop] in the
 * app's task with every screen above an existing instance of it cleared.
 */
enum class LaunchMode(val intentFlags: Int) {
    Standard(0),
    NewClearTop(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
}
