package homeusecases

import abtesting.AbTestManager
import user.GetUserRegionUseCase

/**
 * The categories of the home screen for the user's region, as the running A/B tests select them.
 */
class CategoryUseCase(
    private val getUserRegionUseCase: GetUserRegionUseCase,
    private val abTestManager: AbTestManager,
)
