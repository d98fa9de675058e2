/*
 * View model that passes its four dependencies straight to BrochureListBase and adds no state or
 * behaviour of its own. Everything it does therefore comes from the base class, and changing the
 * base class constructor means changing this one as well.
 */
package app.search2

import androidx.compose.runtime.internal.StabilityInferred
import app.brochure6.GetBrochurePagePreviewsUseCase
import app.brochure6.GetBrochuresUseCase
import location.GetDistanceToLocationUseCase
import app.usecase.UseCaseScope

@StabilityInferred(parameters = 1)
class BrochureListViewModel(
    getBrochurePagePreviewsUseCase: GetBrochurePagePreviewsUseCase,
    getBrochuresUseCase: GetBrochuresUseCase,
    getDistanceToLocationUseCase: GetDistanceToLocationUseCase,
    useCaseScope: UseCaseScope
) : BrochureListBase(
    getBrochurePagePreviewsUseCase,
    getBrochuresUseCase,
    getDistanceToLocationUseCase,
    useCaseScope
)
