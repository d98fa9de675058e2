package liststrings

import com.taltatia.kaufda.R

/**
 * Strings of the shopping list summary.
 */
object ListStringRes {
    val totalAmount: Int = R.string.totalAmount
}
