package experiments

import app.domain.BrochureHeader

/**
 * Keeps the experiments that a server answer says chose its contents, under the experiment's
 * [name], so they are reported with the tracking parameters.
 */
class ProcessExperimentsUseCase(private val experimentsProvider: ExperimentsProvider) {

    operator fun invoke(name: String, experiments: List<BrochureHeader>) {
        experimentsProvider.setServerExperiments(name, experiments)
    }
}
