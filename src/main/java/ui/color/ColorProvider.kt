package ui.color

import android.content.Context
import androidx.compose.ui.graphics.Color

/**
 * Provides a [Color] for a given [Context].
 */
public interface ColorProvider {
    /**
     * Implementations may ignore the context, as the fixed provider does.
     */
    public fun resolve(context: Context): Color
}
