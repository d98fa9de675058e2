package strings

import com.taltatia.kaufda.R

/**
 * Plurals the screens format with a count.
 */
object PluralsRes {
    val nextBrochureCount: Int = R.plurals.nextBrochureCount
}
