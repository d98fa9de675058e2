package com.taltatia.kaufda

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import com.taltatia.kaufda.deeplinks.DeeplinkDispatcherActivity
import com.taltatia.kaufda.interests.InterestsOnboardingActivity
import com.taltatia.kaufda.interests.InterestsSettingsActivity
import com.taltatia.kaufda.privacy.screen.PrivacyAfterOnboardingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.AppSettings
import org.junit.ClassRule
import backend.TestBackend

/**
 * Every activity that the manifest declares is created in the running app and shows its layout, or
 * hands on at once (a viewer opened without a brochure).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ManifestActivitiesTest {

    @Test
    fun everyActivityOfTheManifestShowsItsLayout() {
        val app = RuntimeEnvironment.getApplication()
        AppSettings(app).onboarding().setCompleted()
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val empty = activities.map { it.name }.filter { name ->
            val intent = Intent().setClassName(app, name)
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            !activity.isFinishing && (activity.findViewById<ViewGroup>(android.R.id.content)?.childCount ?: 0) == 0
        }.filter { it !in WITHOUT_LAYOUT }
        assertTrue("activities without a layout: $empty", activities.size > 1 && empty.isEmpty())
        stopKoin()
    }

    companion object {
        /**
         * The splash shows its theme's window only, the dispatcher hands links on; the others are
         * stand-ins for screens outside the project.
         */
        private val WITHOUT_LAYOUT = setOf(
            SplashActivity::class.java.name,
            DeeplinkDispatcherActivity::class.java.name,
            InterestsOnboardingActivity::class.java.name,
            InterestsSettingsActivity::class.java.name,
            PrivacyAfterOnboardingActivity::class.java.name,
        )
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
