package debug.feature_flag.viewmodel

import abtesting.AbTestManager
import abtesting.AbTestName
import androidx.lifecycle.ViewModel
import com.taltatia.ab_test.debug.feature_flag.view.model.ExperimentModel
import features.FeatureFlag
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The experiment debug screen: every feature flag (on or off) and every A/B test variant (a number)
 * as the installation has them, and the changes made on the screen, which are stored and used at
 * once.
 */
class ExperimentDebugViewModel(
    private val abTestManager: AbTestManager,
) : ViewModel() {

    private val _experiments = MutableStateFlow(buildExperiments())

    val experiments: StateFlow<List<ExperimentModel>> = _experiments.asStateFlow()

    /** Switches the flag: on becomes off and off becomes on. */
    fun onFeatureFlagItemClick(item: ExperimentModel.FeatureFlagModel) {
        abTestManager.setVariant(item.featureFlag.key, if (item.isEnabled) CONTROL_VARIANT else ENABLED_VARIANT)
        _experiments.value = buildExperiments()
    }

    /** Stores the edited variant; a value that is not a whole number is ignored. */
    fun onDialogConfirmedClick(item: ExperimentModel.DynamicVariableModel) {
        val variant = item.value.trim().toIntOrNull() ?: return
        abTestManager.setVariant(item.dynamicVariable.key, variant)
        _experiments.value = buildExperiments()
    }

    private fun buildExperiments(): List<ExperimentModel> =
        FeatureFlag.entries.map { flag ->
            ExperimentModel.FeatureFlagModel(
                featureFlag = ExperimentModel.Entry(flag.key, flag.name),
                isEnabled = abTestManager.isEnabled(flag),
            )
        } + AbTestName.entries.map { test ->
            ExperimentModel.DynamicVariableModel(
                dynamicVariable = ExperimentModel.Entry(test.key, test.name),
                value = abTestManager.getVariant(test).toString(),
                defaultValue = CONTROL_VARIANT.toString(),
            )
        }

    private companion object {
        const val CONTROL_VARIANT = 0
        const val ENABLED_VARIANT = 1
    }
}
