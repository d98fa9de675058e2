package deals

/**
 * The deals the home deal section shows; DealUseCase reads them.
 */
class DealRepository
