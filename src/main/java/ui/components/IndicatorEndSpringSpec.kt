/*
 * Chooses the spring for the indicator's end edge by travel direction. A stiff 1500 spring is used
 * when the selected index increases, so the end edge leads, and a soft 200 spring when it
 * decreases, so it trails; neither spring bounces.
 */
package ui.components

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object IndicatorEndSpringSpec {

    @Composable
    fun animationSpec(scope: Transition.Segment<Int>): FiniteAnimationSpec<Dp> {
        val isRightwardDrag = scope.initialState < scope.targetState
        return if (isRightwardDrag) {
            spring(
                dampingRatio = Spring.DampingRatioNoBouncy,
                stiffness = 1500f
            )
        } else {
            spring(
                dampingRatio = Spring.DampingRatioNoBouncy,
                stiffness = 200f
            )
        }
    }
}
