package resources

import com.taltatia.kaufda.R

/**
 * Ids of the views the fragment host looks up in its layout.
 */
object ResIds {
    val fragmentContainer: Int = R.id.fragment_container
}
