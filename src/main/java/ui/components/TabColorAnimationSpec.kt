/*
 * Times the tab colour change with linear tweens. A tab becoming selected waits 100 ms and then
 * fades over 150 ms, while every other change takes 100 ms with no delay, so the old tab dims
 * before the new one lights.
 */
package ui.components

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object TabColorAnimationSpec {

    @Composable
    fun animationSpec(
        scope: Transition.Segment<Boolean>,
    ): FiniteAnimationSpec<Color> = if (with(scope) { false isTransitioningTo true }) {
        tween(150, 100, LinearEasing)
    } else {
        tween(100, 0, LinearEasing)
    }
}
