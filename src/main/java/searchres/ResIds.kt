package searchres

import com.taltatia.kaufda.R

/**
 * Ids of the views the search screen looks up in its layout.
 */
object ResIds {
    val searchFragmentContainer: Int = R.id.search_fragment_container
}
