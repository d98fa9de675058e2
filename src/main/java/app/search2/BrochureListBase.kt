/*
 * Open base class that keeps the brochure, page-preview and distance use cases and a UseCaseScope
 * as private properties, and declares no other members.
 */
package app.search2

import app.brochure6.GetBrochurePagePreviewsUseCase
import app.brochure6.GetBrochuresUseCase
import location.GetDistanceToLocationUseCase
import app.usecase.UseCaseScope

open class BrochureListBase(
    private val getBrochurePagePreviewsUseCase: GetBrochurePagePreviewsUseCase,
    private val getBrochuresUseCase: GetBrochuresUseCase,
    private val getDistanceToLocationUseCase: GetDistanceToLocationUseCase,
    private val useCaseScope: UseCaseScope
)
