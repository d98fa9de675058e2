package brochure.viewmodel

/**
 * The state a brochure view model keeps between its screens; part of [BrochureViewModelDeps].
 */
class BrochureViewModelState
