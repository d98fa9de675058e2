package screen

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Tracks the screens the user sees. The tracking activity callbacks attach it to the lifecycle of
 * every activity that has one, and detach it again when that activity is destroyed.
 */
interface ScreenTrackingManager : DefaultLifecycleObserver
