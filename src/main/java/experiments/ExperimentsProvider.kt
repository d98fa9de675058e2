package experiments

import abtesting.AbTestManager

/** The experiments the user takes part in, for the tracking parameters. */
class ExperimentsProvider(private val abTestManager: AbTestManager)
