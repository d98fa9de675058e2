/*
 * Callback through which the permission screen reports whether notifications were allowed.
 */
package onboarding

interface PermissionResultListener {
    fun onPermissionResult(allow: Boolean)
}
