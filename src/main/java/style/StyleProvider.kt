package style

import androidx.annotation.StyleRes

/**
 * Supplies the theme a screen applies to itself.
 */
interface StyleProvider {
    @get:StyleRes
    val styleRes: Int
}
