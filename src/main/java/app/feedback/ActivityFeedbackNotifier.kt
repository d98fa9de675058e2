package app.feedback

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import feedbackmodel.FeedbackDuration
import java.lang.ref.WeakReference

/**
 * Shows feedback as a snackbar on the activity that is currently resumed; it follows the
 * activities through [Application.ActivityLifecycleCallbacks]. Messages sent while no activity is
 * resumed are dropped. Messages may be sent from any thread; they are shown on the main thread.
 */
class ActivityFeedbackNotifier(application: Application) : FeedbackNotifier,
    Application.ActivityLifecycleCallbacks {

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var resumedActivity: WeakReference<Activity>? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun show(message: Int, vararg formatArgs: Any) {
        mainHandler.post {
            val activity = resumedActivity?.get() ?: return@post
            val text = if (formatArgs.isEmpty()) activity.getString(message) else activity.getString(message, *formatArgs)
            Feedback.show(activity, text, FeedbackDuration.SHORT, null)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumedActivity?.get() === activity) resumedActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
