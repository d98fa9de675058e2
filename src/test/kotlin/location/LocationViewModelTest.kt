/*
 * Resolves the location screen's view model from the Koin graph that the application starts,
 * switches its mode both ways, then picks a resolved place. The test then checks two things: that
 * the view model emits the place on locationChosen, and that a separate use case reads it back as
 * the current location.
 */
package location

import android.os.Looper
import com.taltatia.feature.location.BrochureTab
import com.taltatia.kaufda.KaufdaApplication
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend

/**
 * The location screen's view model of the app's Koin graph: the address mode and back to the
 * postcode mode, and a picked place becoming the user's location, which closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class LocationViewModelTest {

    /**
     * Clears the global Koin context that the application started, so the next test can start a
     * new one.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aPickedPlaceBecomesTheUsersLocation() = runBlocking {
        val koin = GlobalContext.get()
        val viewModel = koin.get<LocationViewModel>()

        viewModel.onSwitchToAddressClicked()
        assertEquals(LocationMode.Address, viewModel.locationScreenState.value.mode)
        viewModel.onSwitchToZipClicked()
        assertEquals(LocationMode.Zip, viewModel.locationScreenState.value.mode)

        val hamburg = UserLocation(53.55, 9.99, UserLocation.Address("20095 Hamburg", "20095"))
        // UNDISPATCHED runs the collector up to its suspension at once, so it is subscribed before
        // the click emits. Without that, an emission that is not replayed could be missed.
        val chosen = async(start = CoroutineStart.UNDISPATCHED) { viewModel.locationChosen.first() }
        viewModel.onLocationClick(BrochureTab.Section.Entry.Resolved(null, "20095 Hamburg", "Deutschland", hamburg))
        // Runs the work that the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()

        // The timeout keeps a missing emission from hanging the test.
        assertEquals(hamburg, withTimeout(5_000) { chosen.await() })
        // Reading through another use case shows that the pick was stored as the user's location,
        // not only emitted.
        val current = koin.get<GetLastUserLocationUseCase>()()
        assertEquals(53.55 to 9.99, current.latitude to current.longitude)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
