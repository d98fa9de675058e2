package screen

import android.app.Activity

/** Whether the activity runs on a large screen (a tablet: at least 600dp on its shortest side). */
fun Activity.isLargeScreen(): Boolean = resources.configuration.smallestScreenWidthDp >= 600
