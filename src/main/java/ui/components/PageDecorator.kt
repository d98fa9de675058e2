package ui.components

import androidx.annotation.DrawableRes
import androidx.compose.ui.Modifier

/**
 * An icon shown in a bar or a button, with what a tap on it does; without [onClick] a tap does
 * nothing.
 */
class PageDecorator(
    val modifier: Modifier = Modifier,
    @DrawableRes val iconRes: Int,
    val onClick: (() -> Unit)? = null,
)
