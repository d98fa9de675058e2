package app.brochure

import com.taltatia.navigation.LaunchParams
import kotlinx.parcelize.Parcelize

/**
 * Opens a blog article, given by its page [url], in the shelf's in-app sheet. The home screen
 * takes this destination itself and hands it to the shelf.
 */
@Parcelize
class BlogParams(override val url: String) : LaunchParams() {

    override fun path(): String = buildPath(featurePath = FEATURE_PATH, params = mapOf("url" to url))

    companion object {
        const val FEATURE_PATH = "blog"
    }
}
