package com.taltatia.ab_test.debug.feature_flag.view.model

/**
 * A row of the experiment debug screen: a feature flag that is on or off, or an experiment
 * variable (an A/B test's variant) with its current and its default value.
 */
sealed class ExperimentModel {

    /** A flag or variable by the [key] it is stored under, shown as [title]. */
    data class Entry(val key: String, val title: String)

    data class FeatureFlagModel(
        val featureFlag: Entry,
        val isEnabled: Boolean,
    ) : ExperimentModel()

    data class DynamicVariableModel(
        val dynamicVariable: Entry,
        val value: String,
        val defaultValue: String,
    ) : ExperimentModel() {
        /** Whether the variable is set to something else than its default. */
        val isEnabled: Boolean
            get() = value != defaultValue
    }
}
