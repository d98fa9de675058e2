/*
 * Shows a BrochureImage in Compose: resource images are drawn directly, and other images are
 * loaded from the network once the component's width is known. The composable keeps two bitmap
 * states, a background and a main image. Loader callbacks write into them, and each recomposition
 * rebuilds the painters from them. Loading starts from layout: the position callback records the
 * width, derives a policy from the width-to-screen ratio, and loads only when that policy needs a
 * wider image than the last URL loaded. A load may first fetch a tiny thumbnail as background,
 * then run a chain of requests, where the fallback modifier adds a quarter-width preview ahead of
 * the full image.
 */
package app.images.compose

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.toSize
import ui.components.ComposeImage
import imageloader.ImageLoader
import imageloader.ImageTarget
import imaging.ImageModifier
import imaging.buildUrl
import imaging.defaultImageModifier
import imaging.fallbackModifier
import imaging.isSameModifier
import imaging.parseWidth
import imaging.thumbnailModifier
import app.brochure7.BrochureImage
import app.brochure7.isDynamic
import policy.ImagePolicy
import policy.fromRatio
import policy.scaledWidth
import requests.ImageRequest

@Composable
fun AppImage(
    modifier: Modifier = Modifier,
    contentScale: ContentScale,
    useHardwareBitmap: Boolean = false,
    color: Color? = null,
    imagePolicy: ImagePolicy? = null,
    imageModifier: ImageModifier = defaultImageModifier(),
    image: BrochureImage,
    lastLoadedImageUrlCallback: ((lastLoadedImageUrl: String) -> Unit)? = null,
) {
    // Resource images skip all state and network work; painterResource draws them directly.
    if (image is BrochureImage.ResourceImage) {
        loadResourceImage(image.resourceId, modifier, contentScale)
    } else {
        // Both states survive recomposition, and loader callbacks write into them, so a finished
        // load recomposes with new painters.
        val backgroundBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
        val loadedBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
        val context = LocalContext.current

        // Reading .value during composition makes this composable recompose whenever a callback
        // stores a new bitmap.
        val currentBackgroundBitmap = backgroundBitmap.value
        val currentLoadedBitmap = loadedBitmap.value

        val onBackgroundLoaded: (ImageBitmap?) -> Unit = { newBackgroundBitmap ->
            backgroundBitmap.value = newBackgroundBitmap
        }
        // A null main bitmap is ignored, so a failed load keeps what is already shown. The
        // background callback stores null as given, which brings back the color painter.
        val onImageLoaded: (ImageBitmap?) -> Unit = { newLoadedBitmap ->
            newLoadedBitmap?.let { loadedBitmap.value = it }
        }
        // Keyed on the caller's callback, so the wrapper keeps its identity until the caller
        // passes a different lambda.
        val onUrlLoaded: (String) -> Unit = remember(lastLoadedImageUrlCallback) {
            { imageUrl -> lastLoadedImageUrlCallback?.invoke(imageUrl) }
        }

        LoadNetworkImage(
            imageModifier = imageModifier,
            imagePolicy = imagePolicy,
            backgroundBitmap = currentBackgroundBitmap,
            loadedBitmap = currentLoadedBitmap,
            modifier = modifier,
            contentScale = contentScale,
            color = color,
            context = context,
            onBackgroundLoaded = onBackgroundLoaded,
            onImageLoaded = onImageLoaded,
            onUrlLoaded = onUrlLoaded,
            image = image,
            useHardwareBitmap = useHardwareBitmap,
        )
    }
}

@Composable
private fun LoadNetworkImage(
    imageModifier: ImageModifier,
    imagePolicy: ImagePolicy? = null,
    backgroundBitmap: ImageBitmap?,
    loadedBitmap: ImageBitmap?,
    modifier: Modifier,
    contentScale: ContentScale,
    color: Color? = null,
    context: Context,
    onBackgroundLoaded: (ImageBitmap?) -> Unit,
    onImageLoaded: (ImageBitmap?) -> Unit,
    useHardwareBitmap: Boolean,
    onUrlLoaded: (String) -> Unit,
    image: BrochureImage,
) {
    // Starts at 0, so the first layout with a nonzero width counts as a change. A measured width
    // of 0 never triggers a load.
    val componentWidth = remember { mutableFloatStateOf(0f) }
    // Display metrics are read only when a ratio is actually computed.
    val screenWidth = lazy { context.resources.displayMetrics.widthPixels.toDouble() }
    // Before layout the ratio is 0 divided by the screen width. For dynamic images the layout
    // callback replaces this policy on each width change, so a passed imagePolicy holds only until
    // the first change.
    val policy: MutableState<ImagePolicy> = remember {
        mutableStateOf(
            imagePolicy ?: (componentWidth.floatValue / screenWidth.value).fromRatio()
        )
    }
    // A null from parseWidth is treated as 0 below, so any positive scaled width counts as wider.
    val lastLoadedUrlWidth: MutableState<Int?> = remember { mutableStateOf(0) }

    // The background shows the thumbnail, or the given color until it is loaded
    val backgroundPainter: Painter = backgroundBitmap?.let {
        // Background is either the thumbnail or a flat color, transparent when no color is given.
        BitmapPainter(it)
    } ?: ColorPainter(color ?: Color.Transparent)

    val imagePainter: Painter = loadedBitmap?.let {
        // The main image stays transparent until loaded, so the background shows through.
        BitmapPainter(it, filterQuality = FilterQuality.Medium)
    } ?: ColorPainter(Color.Transparent)

    // The background is stretched with FillBounds regardless of contentScale, so a very small
    // thumbnail still covers the whole component.
    val finalModifier = modifier.paint(backgroundPainter, contentScale = ContentScale.FillBounds)

    ComposeImage(
        painter = imagePainter,
        modifier = finalModifier.onGloballyPositioned { coordinates ->
            if (coordinates.size.toSize().width != componentWidth.floatValue) {
                // For images that are not dynamic, this callback starts no load and never updates
                // the stored width.
                if (image.isDynamic) {
                    componentWidth.floatValue = coordinates.size.toSize().width
                    // Example: a 540 px component on a 1080 px wide screen passes a ratio of 0.5
                    // to fromRatio.
                    policy.value = (componentWidth.floatValue / screenWidth.value).fromRatio()
                    // Only reload when the new size needs a wider image than the last one loaded
                    if (policy.value.scaledWidth(
                            componentWidth.floatValue.toInt()
                        ) > (
                                lastLoadedUrlWidth.value ?: 0
                                )
                    ) {
                        // Example: if the last loaded URL had width 400 and the new policy scales
                        // to 800, this reloads. When the component shrinks, the scaled width drops
                        // below the last width and nothing is loaded.
                        loadImageWithPolicy(
                            registeredWidth = componentWidth.floatValue.toInt(),
                            imagePolicy = policy.value,
                            image = image,
                            imageModifier = imageModifier,
                            hardware = useHardwareBitmap,
                            lastLoadedImageUrlCallback = { loadedUrl ->
                                lastLoadedUrlWidth.value = parseWidth(loadedUrl)
                                onUrlLoaded(loadedUrl)
                            },
                            onBackgroundUpdated = { bitmap ->
                                onBackgroundLoaded(bitmap)
                            },
                            onImageUpdated = { bitmap ->
                                onImageLoaded(bitmap)
                            },
                        )
                    }
                }
            }
        },
        scale = contentScale
    )
}

/**
 * Only the thumbnail modifier fetches a background first. The main load then starts inside the
 * thumbnail callback, after the thumbnail has either succeeded or failed.
 */
private fun loadImageWithPolicy(
    registeredWidth: Int,
    imagePolicy: ImagePolicy,
    image: BrochureImage,
    imageModifier: ImageModifier,
    hardware: Boolean,
    lastLoadedImageUrlCallback: (String) -> Unit,
    onBackgroundUpdated: (ImageBitmap?) -> Unit,
    onImageUpdated: (ImageBitmap?) -> Unit
) {
    if (imageModifier.isSameModifier(thumbnailModifier())) {
        loadThumbnail(hardware, image) { thumbnail ->
            onBackgroundUpdated(thumbnail?.asImageBitmap())

            loadImageBitmap(
                destinationWidth = registeredWidth,
                imagePolicy = imagePolicy,
                image = image,
                imageModifier = imageModifier,
                lastLoadedImageUrlCallback = { loadedUrl ->
                    lastLoadedImageUrlCallback(loadedUrl)
                },
                finishCallback = { bitmap ->
                    onImageUpdated(bitmap?.asImageBitmap())
                },
                hardware = hardware
            )
        }
    } else {
        // Other modifiers go straight to the main load, so the background stays the flat color.
        loadImageBitmap(
            destinationWidth = registeredWidth,
            imagePolicy = imagePolicy,
            image = image,
            imageModifier = imageModifier,
            lastLoadedImageUrlCallback = { loadedUrl ->
                lastLoadedImageUrlCallback(loadedUrl)
            },
            finishCallback = { bitmap ->
                onImageUpdated(bitmap?.asImageBitmap())
            },
            hardware = hardware
        )
    }
}

/**
 * Builds the list of requests: the full-width URL, with a quarter-width preview placed in front of
 * it for the fallback modifier.
 */
private fun loadImageBitmap(
    destinationWidth: Int,
    imagePolicy: ImagePolicy,
    hardware: Boolean,
    image: BrochureImage,
    imageModifier: ImageModifier,
    finishCallback: (imageBitmap: Bitmap?) -> Unit,
    lastLoadedImageUrlCallback: (String) -> Unit
) {
    val isFallback = imageModifier.isSameModifier(fallbackModifier())

    // Without a URL nothing is requested and neither callback fires.
    val url = buildUrl(
        image = image,
        width = destinationWidth,
        imagePolicy = imagePolicy
    ) ?: return
    // If the delivered bitmap's width differs from destinationWidth, the same URL is fetched
    // again. That result also goes to finishCallback through BitmapCallback, so finishCallback can
    // run twice for this request.
    val imagesToLoad = mutableListOf(
        ImageRequest(url = url) { imageBitmap ->
            // The delivered bitmap does not have the requested width, so the URL is requested again
            if (imageBitmap.width != destinationWidth) {
                ImageLoader.getLoader().fetchDrawable(url, BitmapCallback(finishCallback), hardware)
            }
        }
    )

    if (isFallback) {
        // A quarter-width version is loaded first
        val previewUrl = buildUrl(
            image = image,
            width = destinationWidth / 4,
            imagePolicy = imagePolicy
        ) ?: return
        // Inserted at index 0 so the preview is shown first and the full image then replaces it.
        imagesToLoad.add(0, ImageRequest(url = previewUrl))
    }

    loadImageChain(
        finishCallback = { bitmap -> finishCallback(bitmap) },
        hardware = hardware,
        lastLoadedImageUrlCallback = { loadedUrl -> lastLoadedImageUrlCallback(loadedUrl) },
        imagesToLoad = imagesToLoad
    )
}

// Loads the requests one after another, moving on once the current one succeeded or failed
private fun loadImageChain(
    finishCallback: (Bitmap?) -> Unit,
    hardware: Boolean = false,
    index: Int = 0,
    lastLoadedImageUrlCallback: (String) -> Unit,
    imagesToLoad: List<ImageRequest>,
) {
    // The optional start hook runs before the loader is called for this step.
    imagesToLoad[index].onStart?.invoke()
    ImageLoader.getLoader().loadUrl(
        imagesToLoad[index].url,
        object : ImageTarget {
            override fun onBitmapLoaded(bitmap: Bitmap) {
                // The request's own callback runs before finishCallback, so the width check for
                // the main request sees the bitmap first. Each step's bitmap is passed on, so a
                // preview is shown and later overwritten.
                imagesToLoad[index].callback?.invoke(bitmap)

                finishCallback(bitmap)
            }

            // A failed step passes null to finishCallback, which leaves any image already shown in
            // place.
            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                finishCallback(null)
            }
        },
        placeholderDrawable = null,
        onSuccess = { loadedUrl ->
            lastLoadedImageUrlCallback(loadedUrl)
            if (index + 1 < imagesToLoad.size) {
                loadImageChain(finishCallback, hardware, index + 1, lastLoadedImageUrlCallback, imagesToLoad)
            }
        },
        onError = {
            if (index + 1 < imagesToLoad.size) {
                loadImageChain(finishCallback, hardware, index + 1, lastLoadedImageUrlCallback, imagesToLoad)
            }
        },
        hardware = hardware
    )
}

/**
 * Fetches a THUMBNAIL-policy image at width 6 for use as the background. If no URL can be built,
 * finishCallback is never called.
 */
private fun loadThumbnail(
    hardware: Boolean,
    image: BrochureImage,
    finishCallback: (imageBitmap: Bitmap?) -> Unit
) {
    buildUrl(
        image = image,
        width = 6,
        imagePolicy = ImagePolicy.THUMBNAIL
    )?.let { url ->
        ImageLoader.getLoader().fetchDrawable(
            url,
            object : ImageTarget {
                // The bitmap is handed over as is; the caller converts it to an ImageBitmap.
                override fun onBitmapLoaded(bitmap: Bitmap) {
                    finishCallback(bitmap)
                }

                // A failure passes null, which the caller stores as the background and so falls
                // back to the color painter.
                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                    finishCallback(null)
                }
            },
            hardware
        )
    }
}

/**
 * Draws a bundled drawable with the caller's modifier and scale; no width tracking or policy
 * applies.
 */
@Composable
private fun loadResourceImage(
    imageResId: Int,
    modifier: Modifier,
    contentScale: ContentScale
) {
    ComposeImage(
        painter = painterResource(id = imageResId),
        modifier = modifier,
        scale = contentScale
    )
}
