package ui.color

import androidx.compose.ui.graphics.Color

/**
 * Returns a color provider that return the color value from the resource Id provided.
 */
public fun ColorProvider(resId: Int): ColorProvider = ResourceColorProvider(resId)

/**
 * Returns a [ColorProvider] that returns the provided [color].
 */
public fun ColorProvider(color: Color): ColorProvider = FixedColorProvider(color)
