package app.ui

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

/**
 * Where a [ViewBinder] puts its views: the [activity], the [fragmentManager] that child fragments
 * of the views go to, and the [lifecycle] the views live in.
 */
class ViewContext(
    val activity: FragmentActivity,
    val fragmentManager: FragmentManager,
    val lifecycle: Lifecycle,
)
