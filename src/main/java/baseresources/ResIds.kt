package baseresources

import com.taltatia.kaufda.R

/**
 * Ids of the views the base activity looks up in its screens' layouts.
 */
object ResIds {
    val toolbar: Int = R.id.toolbar
}
