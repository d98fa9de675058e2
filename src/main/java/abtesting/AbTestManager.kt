package abtesting

import android.content.Context
import features.FeatureFlag
import features.FeatureFlagResolver
import kotlinx.coroutines.CompletableDeferred

/**
 * The variants this installation was assigned in the app's A/B tests, kept in the "ab_tests"
 * preferences. [initialize] loads them once per process; until then [awaitInitialization]
 * suspends. A test without an assignment is in its control variant 0. A feature flag is stored like
 * a test: it is on when its variant is not the control one.
 */
class AbTestManager(private val context: Context) : FeatureFlagResolver {

    private val initialized = CompletableDeferred<Unit>()

    @Volatile
    private var variants: Map<String, Int> = emptyMap()

    /**
     * Reads the stored assignments; call it off the main thread. Later calls do nothing.
     */
    fun initialize() {
        if (initialized.isCompleted) return
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        variants = preferences.all.mapNotNull { (key, value) -> (value as? Int)?.let { key to it } }.toMap()
        initialized.complete(Unit)
    }

    suspend fun awaitInitialization() {
        initialized.await()
    }

    fun getVariant(test: AbTestName): Int = variants[test.key] ?: CONTROL_VARIANT

    /**
     * Stores [variant] for the test or flag stored under [key] and uses it from now on (the
     * experiment debug screen sets them).
     */
    fun setVariant(key: String, variant: Int) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putInt(key, variant).apply()
        variants = variants + (key to variant)
    }

    override fun isEnabled(flag: FeatureFlag): Boolean = (variants[flag.key] ?: CONTROL_VARIANT) != CONTROL_VARIANT

    companion object {
        private const val PREFERENCES_NAME = "ab_tests"
        private const val CONTROL_VARIANT = 0
    }
}
