package app.images.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.brochure7.BrochureImage

/**
 * Loads [imageSource] from the network ([AppImage]) and tells [onFetchCompleted] the url of the
 * image it loaded.
 */
@Composable
fun RemoteImage(
    modifier: Modifier = Modifier,
    imageSource: BrochureImage,
    contentScale: ContentScale,
    onFetchCompleted: ((String) -> Unit)? = null,
) {
    AppImage(
        modifier = modifier,
        contentScale = contentScale,
        image = imageSource,
        lastLoadedImageUrlCallback = onFetchCompleted,
    )
}
