package device

import android.content.res.Resources

/**
 * A device counts as a tablet when its smallest screen side is at least 600dp, the size from
 * which Android serves the sw600dp resources.
 */
fun isTablet(resources: Resources): Boolean =
    resources.configuration.smallestScreenWidthDp >= 600
