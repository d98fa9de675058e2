package firebasetracking

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Looks Crashlytics up on first use, through [crashlytics]. */
class CrashlyticsWrapperImpl(crashlytics: () -> FirebaseCrashlytics) : CrashlyticsWrapper {

    private val firebaseCrashlytics by lazy(crashlytics)
}
