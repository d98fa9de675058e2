/*
 * Starts Koin with only FlagModule's module, gets ExperimentDebugViewModel from it and drives it
 * the way its rows and its edit dialog do. flag() and variable() pick the single row for a key
 * from the current experiments value, so each call sees the state after the last action. Results
 * are checked both in the view model's rows and in the AbTestManager of the same Koin, and the
 * kept variant also in a newly built manager.
 */
package debug.feature_flag.viewmodel

import abtesting.AbTestManager
import abtesting.AbTestName
import com.taltatia.ab_test.debug.feature_flag.view.model.ExperimentModel
import features.FeatureFlag
import flags.FlagModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The experiment debug screen's view model from FlagModule: a flag row switches the flag, an
 * edited A/B variant is used at once and kept for the next start, and a variant that is not a whole
 * number is ignored.
 */
@RunWith(RobolectricTestRunner::class)
class ExperimentDebugTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        koin = startKoin {
            androidContext(context)
            modules(FlagModule().getModule())
        }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * single() fails the test if no flag row, or more than one, has the key.
     */
    private fun ExperimentDebugViewModel.flag(flag: FeatureFlag) =
        experiments.value.filterIsInstance<ExperimentModel.FeatureFlagModel>().single { it.featureFlag.key == flag.key }

    /**
     * Same lookup for A/B variable rows, matched by the test's key.
     */
    private fun ExperimentDebugViewModel.variable(test: AbTestName) =
        experiments.value.filterIsInstance<ExperimentModel.DynamicVariableModel>().single { it.dynamicVariable.key == test.key }

    @Test
    fun aFlagRowSwitchesTheFlag() {
        val viewModel = koin.get<ExperimentDebugViewModel>()
        // The first flag starts disabled, so the two clicks switch it on and then off again.
        val flag = FeatureFlag.entries.first()
        assertFalse(viewModel.flag(flag).isEnabled)

        viewModel.onFeatureFlagItemClick(viewModel.flag(flag))
        assertTrue(viewModel.flag(flag).isEnabled)
        assertTrue(koin.get<AbTestManager>().isEnabled(flag))

        // A second click switches the flag back off in AbTestManager too.
        viewModel.onFeatureFlagItemClick(viewModel.flag(flag))
        assertFalse(koin.get<AbTestManager>().isEnabled(flag))
    }

    @Test
    fun anEditedVariantIsUsedAndKeptButNotANumberIsIgnored() {
        val viewModel = koin.get<ExperimentDebugViewModel>()
        val test = AbTestName.entries.first()

        // Surrounding spaces are trimmed, so " 2 " becomes the row value "2" and variant 2.
        viewModel.onDialogConfirmedClick(viewModel.variable(test).copy(value = " 2 "))
        assertEquals("2", viewModel.variable(test).value)
        assertEquals(2, koin.get<AbTestManager>().getVariant(test))

        // A value that is not a whole number is dropped, and the earlier variant stays.
        viewModel.onDialogConfirmedClick(viewModel.variable(test).copy(value = "two"))
        assertEquals("2", viewModel.variable(test).value)

        // The next start reads the stored variant
        assertEquals(2, AbTestManager(context).apply { initialize() }.getVariant(test))
    }
}
