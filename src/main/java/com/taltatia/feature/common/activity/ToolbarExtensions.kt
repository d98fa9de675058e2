package com.taltatia.feature.common.activity

import com.google.android.material.appbar.MaterialToolbar
import designsystem.AppDrawables
import strings.StringRes

/**
 * Sets the navigation icon and its content description on this toolbar and runs [action]
 * when the icon is clicked.
 */
fun MaterialToolbar.setNavigationAction(
    action: () -> Unit,
) {
    setNavigationIcon(AppDrawables.navigationIcon)
    setNavigationContentDescription(StringRes.navigationContentDescription)
    // Wraps action so it runs without arguments, whichever view reports the click.
    setNavigationOnClickListener {
        action()
    }
}

/** Sets up [toolbar]'s navigation icon of this fragment's screen; a tap runs [action]. */
fun androidx.fragment.app.Fragment.setupNavigation(toolbar: MaterialToolbar, action: () -> Unit) =
    toolbar.setNavigationAction(action)
