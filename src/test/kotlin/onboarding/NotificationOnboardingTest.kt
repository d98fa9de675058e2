/*
 * Drives the tour activity's end of onboarding under Robolectric with notifications disabled in
 * the shadow notification manager, once with the push prompt's A/B variant set to 1 and once
 * without it. With the variant, the prompt fragment fills the content view and home stays closed.
 * The host activity's permission result listener then starts the system permission request.
 * Feeding a granted result back through onRequestPermissionsResult opens home and ends the
 * onboarding. The variant has to be set before the activity is built, and Koin is stopped after
 * each test.
 */
package onboarding

import abtesting.AbTestManager
import abtesting.AbTestName
import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import com.taltatia.kaufda.onboarding.TourActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.AppSettings
import org.junit.ClassRule
import backend.TestBackend

/**
 * At the end of the onboarding tour the push notification prompt shows where its rules want
 * it (A/B variant 1, no permission); its allow button asks for the permission, and the answer ends
 * the onboarding and opens the home screen. Without the prompt the tour's end opens home at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class NotificationOnboardingTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Disabled notifications make the permission count as missing, which is one of the
        // prompt's conditions.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun thePromptAsksForThePermissionAndThenOpensHome() {
        // The variant is set on the manager resolved from Koin, which the application has started
        // by this point, before the tour activity is built.
        GlobalContext.get().get<AbTestManager>().setVariant(AbTestName.NotificationOptInPushScreen.key, 1)
        val activity = Robolectric.buildActivity(TourActivity::class.java).setup().get()

        activity.finishOnboarding()
        // Runs pending main-looper work so the fragment transaction is committed before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(android.R.id.content) is CustomNotificationPermissionFragment)
        // While the prompt is shown, no activity may have been started yet.
        assertNull(shadowOf(activity).peekNextStartedActivity())

        // What the screen's allow button hands to its host activity
        (activity as PermissionResultListener).onPermissionResult(true)
        // Robolectric records the permission request instead of showing a dialog, and its request
        // code is reused for the answer below.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Answering with the recorded request code routes the grant back to the activity that
        // asked for it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // A new AppSettings on the same context must report that onboarding is no longer required.
        assertFalse(AppSettings(context).onboarding().isRequired())
    }

    @Test
    fun withoutThePromptTheTourEndOpensHome() {
        // No A/B variant is set here, so the tour ends without the prompt.
        val activity = Robolectric.buildActivity(TourActivity::class.java).setup().get()

        activity.finishOnboarding()

        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The tour activity finishes itself when it hands over to home.
        assertTrue(activity.isFinishing)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
