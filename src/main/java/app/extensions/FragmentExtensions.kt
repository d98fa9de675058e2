package app.extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * A transaction that adds this dialog under [tag], or null when a fragment with that tag is
 * already added. The caller commits it.
 */
fun DialogFragment.addIfAbsent(fragmentManager: FragmentManager, tag: String?): FragmentTransaction? {
    if (fragmentManager.findFragmentByTag(tag) != null) return null
    return fragmentManager.beginTransaction().add(this, tag)
}

/** Commits now, or after the state was saved without throwing (the change may then be lost on restore). */
fun FragmentTransaction.commitSafely() {
    commitAllowingStateLoss()
}
