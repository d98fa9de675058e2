/*
 * A ColorProvider that ignores the Context and returns the Color it was built with.
 */
package ui.color

import android.content.Context
import androidx.compose.ui.graphics.Color

/**
 * A [ColorProvider] that returns a fixed [Color] value.
 *
 */
public class FixedColorProvider(
    val color: Color
) : ColorProvider {
    override fun resolve(context: Context): Color = color

    /**
     * Two providers are equal exactly when their colors are equal, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FixedColorProvider) return false
        return color == other.color
    }

    override fun hashCode(): Int = color.hashCode()

    override fun toString(): String = "FixedColorProvider(color=$color)"
}
