package imageloader

import com.taltatia.kaufda.R

/**
 * View tag keys under which an image view keeps the url it shows and the base url of its image.
 */
object ImageTagKeys {
    val url: Int = R.id.image_tag_url
    val baseUrl: Int = R.id.image_tag_base_url
}
