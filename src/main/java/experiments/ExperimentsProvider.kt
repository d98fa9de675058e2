package experiments

import abtesting.AbTestManager
import app.domain.BrochureHeader
import java.util.concurrent.ConcurrentHashMap

/** The experiments the user takes part in, for the tracking parameters. */
class ExperimentsProvider(private val abTestManager: AbTestManager) {

    /** Experiments reported by the server, by experiment name; a newer report replaces the older. */
    private val serverExperiments = ConcurrentHashMap<String, List<BrochureHeader>>()

    fun setServerExperiments(name: String, experiments: List<BrochureHeader>) {
        serverExperiments[name] = experiments
    }

    /** Every experiment the server reported so far. */
    val experiments: List<BrochureHeader>
        get() = serverExperiments.values.flatten()
}
