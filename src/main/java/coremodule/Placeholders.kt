package coremodule

import com.taltatia.kaufda.R

/**
 * Images shown where the real one is missing.
 */
object Placeholders {
    val publisherLogo: Int = R.drawable.placeholder

    /** The same image under the name the publisher mappers use. */
    val placeholder: Int get() = publisherLogo
}
