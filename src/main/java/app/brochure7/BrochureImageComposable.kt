package app.brochure7

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.images.compose.RemoteImage

/** A brochure's cover [image]; [onImageUrlLoaded] gets the url of the image that was loaded. */
@Composable
fun BrochureImage(
    modifier: Modifier = Modifier,
    contentScale: ContentScale,
    image: BrochureImage,
    onImageUrlLoaded: ((String) -> Unit)? = null,
) {
    RemoteImage(
        modifier = modifier,
        imageSource = image,
        contentScale = contentScale,
        onFetchCompleted = onImageUrlLoaded,
    )
}
