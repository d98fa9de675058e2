/*
 * Exposes the brochure theme as the style resource of a StyleProvider.
 */
package brochure.viewer

import style.StyleProvider

class BrochureStyle : StyleProvider {
    override val styleRes: Int
        get() = R.style.Theme_Brochure
}
