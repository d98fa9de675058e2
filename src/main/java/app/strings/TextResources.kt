package app.strings

import com.taltatia.kaufda.R

/**
 * Labels of a store's opening status.
 */
object TextResources {
    val open: Int = R.string.store_open
    val closed: Int = R.string.store_closed
}
