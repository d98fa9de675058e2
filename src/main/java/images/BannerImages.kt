package images

import com.taltatia.kaufda.R

/** The pictures of the app's banners. */
object BannerImages {

    /** The favorites banner that asks for notifications. */
    val favoritesBanner: Int = R.drawable.ic_favorites
}
