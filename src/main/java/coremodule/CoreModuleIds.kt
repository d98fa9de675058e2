package coremodule

import com.taltatia.kaufda.R

/**
 * Resources of the core module.
 */
object CoreModuleIds {
    /** The image shown where a logo is missing. */
    val placeholderResId: Int = R.drawable.placeholder
}
