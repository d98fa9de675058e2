/*
 * Chooses the spring for the indicator's start edge, mirroring the end-edge choice. It uses the
 * soft 200 spring when the selected index increases, so the start trails, and the stiff 1500
 * spring when it decreases, so the start leads; neither spring bounces.
 */
package ui.components

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object IndicatorStartSpringSpec {

    @Composable
    fun animationSpec(
        scope: Transition.Segment<Int>,
    ): FiniteAnimationSpec<Dp> {
        val isRightwardDrag = scope.initialState < scope.targetState
        return if (isRightwardDrag) {
            spring(
                dampingRatio = Spring.DampingRatioNoBouncy,
                stiffness = 200f
            )
        } else {
            spring(
                dampingRatio = Spring.DampingRatioNoBouncy,
                stiffness = 1500f
            )
        }
    }
}
