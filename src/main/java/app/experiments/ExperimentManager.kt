package app.experiments

import abtesting.AbTestManager
import abtesting.AbTestName

/** Turns the variant number of an A/B test into what a screen shows for it. */
fun interface VariantMapper<T> {
    fun map(variant: Int): T
}

/**
 * What the shelf's A/B tests decide for this user: a switch ([getValue], on for every variant
 * but the control group) or a mapped variant ([getVariant]).
 */
class ExperimentManager(private val abTestManager: AbTestManager) {

    fun getValue(test: AbTestName): Any = abTestManager.getVariant(test) != CONTROL_VARIANT

    fun <T> getVariant(test: AbTestName, mapper: VariantMapper<T>): T = mapper.map(abTestManager.getVariant(test))

    private companion object {
        const val CONTROL_VARIANT = 0
    }
}
