package app.colors

import com.taltatia.kaufda.R

/**
 * Colours of a store's opening status.
 */
object ColorResources {
    val open: Int = R.color.store_open
    val closed: Int = R.color.store_closed
}
