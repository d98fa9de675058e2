/*
 * Checks when the Places initializer configures the Places SDK and which key choice it stores in
 * the location settings. Each initializer gets a new AbTestManager, initialized after the feature
 * flag is written to the ab_tests preferences, along with the shared settings, the key lookup and
 * an unconfined scope. The unconfined scope runs launched work on the calling thread, so the tests
 * assert right after start(). ConfigurePlacesIfNeeded is run directly to re-apply a stored choice.
 * Places is deinitialized before and after every test because it holds one configuration per
 * process.
 */
package places

import abtesting.AbTestManager
import android.content.Context
import app.settings.LocationSettings
import com.google.android.libraries.places.api.Places
import features.FeatureFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import places.configure.ConfigurePlacesUseCase
import places.key.ConfigurePlacesIfNeeded
import places.key.GetKeyForPlacesUseCase
import places.key.PlacesConfigurationInitializer
import resources.ResourceProviderImpl

/**
 * Google Places is configured with the key the feature flag picks: the first start always
 * configures, an unchanged flag does not configure again, and re-applying needs a stored choice.
 */
@RunWith(RobolectricTestRunner::class)
class PlacesConfigurationTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The stored key choice lives in these preferences, and the tests expect it to be unset (null)
     * before the first start.
     */
    private val settings = LocationSettings(context.getSharedPreferences("places_test", Context.MODE_PRIVATE))
    private val getKey = GetKeyForPlacesUseCase(ResourceProviderImpl(context, Dispatchers.IO))

    /**
     * The flag is committed synchronously before initialize() so the new manager reads it.
     * useAppKey true writes 1, and false writes 0.
     */
    private fun abTests(useAppKey: Boolean): AbTestManager {
        context.getSharedPreferences("ab_tests", Context.MODE_PRIVATE).edit()
            .putInt(FeatureFlag.UseTaltatiaGooglePlacesKey.key, if (useAppKey) 1 else 0).commit()
        return AbTestManager(context).apply { initialize() }
    }

    private fun initializer(useAppKey: Boolean, configure: ConfigurePlacesUseCase) = PlacesConfigurationInitializer(
        configure, abTests(useAppKey), settings, CoroutineScope(Dispatchers.Unconfined), getKey,
    )

    // Places is one per process: an earlier test's app start may have configured it
    @Before
    fun setUp() = Places.deinitialize()

    @After
    fun tearDown() = Places.deinitialize()

    @Test
    fun theFirstStartConfiguresTheFlaggedKeyAndStoresTheChoice() {
        assertNull(settings.getAppPlacesKeyEnabled())

        // With no stored choice, the first start configures Places and records true.
        initializer(useAppKey = true, configure = ConfigurePlacesUseCase(context)).start()

        assertTrue(Places.isInitialized())
        assertEquals(true, settings.getAppPlacesKeyEnabled())
    }

    @Test
    fun anUnchangedFlagIsNotConfiguredAgainButAChangedOneIs() {
        initializer(useAppKey = false, configure = ConfigurePlacesUseCase(context)).start()
        assertEquals(false, settings.getAppPlacesKeyEnabled())
        // Deinitializing here lets the next assertion show whether the second start configured
        // Places again.
        Places.deinitialize()

        // The flag matches the stored false, so nothing is configured and Places stays
        // uninitialized.
        initializer(useAppKey = false, configure = ConfigurePlacesUseCase(context)).start()
        assertFalse(Places.isInitialized())

        // A changed flag configures Places again and overwrites the stored choice with true.
        initializer(useAppKey = true, configure = ConfigurePlacesUseCase(context)).start()
        assertTrue(Places.isInitialized())
        assertEquals(true, settings.getAppPlacesKeyEnabled())
    }

    @Test
    fun reapplyingNeedsAStoredChoice() = runBlocking {
        // With no stored choice (null), run() configures nothing.
        ConfigurePlacesIfNeeded(ConfigurePlacesUseCase(context), settings, getKey).run()
        assertFalse(Places.isInitialized())

        // Any stored value, false here, is enough for run() to configure Places.
        settings.setAppPlacesKeyEnabled(false)
        ConfigurePlacesIfNeeded(ConfigurePlacesUseCase(context), settings, getKey).run()
        assertTrue(Places.isInitialized())
    }
}
