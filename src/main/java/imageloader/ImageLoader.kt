package imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.taltatia.images.view.TaltatiaImageView
import app.brochure7.BrochureImage
import org.koin.core.context.GlobalContext

/**
 * Contract for loading images into views and targets; getInstance returns one shared instance.
 */
interface ImageLoader {
    /**
     * Loads an image from [url] into the given image view.
     * @param url the resource to load
     * @param where the imageView to load the image
     * @param placeholderDrawable an optional placeholder drawable
     */
    fun loadUrl(
        url: String,
        where: android.widget.ImageView,
        placeholderDrawable: Drawable? = null,
        priority: Priority? = null,
        onSuccess: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        hardware: Boolean = false,
    )

    /**
     * Loads the image [from] into the given [TaltatiaImageView].
     * @param from the image to load
     * @param into the container to load the image
     */
    fun load(
        cacheFileNamingStrategy: FileNameStrategy,
        from: BrochureImage,
        into: TaltatiaImageView,
        hardware: Boolean,
    )

    /**
     * Loads an image from a Url into the given image view.
     */
    fun loadCached(
        cacheFileNamingStrategy: FileNameStrategy,
        from: String,
        into: android.widget.ImageView,
        hardware: Boolean,
    )

    /**
     * Loads an image given its resource id into the target [where]
     */
    fun loadResource(resourceId: Int, where: android.widget.ImageView)

    /**
     * Loads the image into the target pointed by [ImageTarget] using a call back to notify the
     * caller of Success/Failure.
     */
    fun loadUrl(
        url: String,
        where: ImageTarget,
        placeholderDrawable: Drawable? = null,
        priority: Priority? = null,
        onSuccess: ((String) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        hardware: Boolean = false,
    )

    /**
     * Loads an image given its resource id into the target [where] using a call back to notify the
     * caller of Success/Failure.
     */
    fun loadResource(resourceId: Int, where: ImageTarget): Any

    /**
     * Loads the image at [url] into the target pointed by [ImageTarget].
     */
    fun fetchDrawable(url: String, where: ImageTarget, hardware: Boolean): Any

    /**
     * Preloads the image.
     */
    fun preload(url: String)

    /**
     * Loads a bitmap of the given size into the target [where]
     *
     * @param width           The width of the bitmap
     * @param height          The height of the bitmap
     * @param hardware        Whether the bitmap should be rendered using hardware acceleration
     */
    fun loadBitmapRequest(
        url: String,
        where: ImageTarget,
        width: Int,
        height: Int,
        hardware: Boolean,
    ): Any

    /**
     * Loads a bitmap and applies a transformation onto the bitmap
     *
     * @param hardware        Whether the bitmap should be rendered using hardware acceleration
     */
    @Throws(Exception::class)
    fun getBitmap(
        url: String,
        transformation: BitmapTransformation,
        hardware: Boolean,
    ): Bitmap

    /**
     * The bitmap at [url] with [transformation] applied, as [getBitmap] loads it.
     */
    @Throws(Exception::class)
    fun load(
        url: String,
        transformation: BitmapTransformation,
        hardware: Boolean,
    ): Bitmap = getBitmap(url, transformation, hardware)

    /**
     * Clears the cache
     */
    fun clearCache()

    /**
     * Optional request priority for loadUrl; both overloads default it to null.
     */
    enum class Priority {
        HIGH,
        NORMAL,
        LOW,
    }

    companion object {
        /**
         * Replaces the cached instance, so getInstance returns this loader instead of resolving
         * one.
         */
        fun setImageLoaderForTests(imageLoader: ImageLoader) {
            cachedImageLoader = imageLoader
        }

        /**
         * Null until getInstance resolves a loader, ImageModule builds one, or a test sets it.
         */
        var cachedImageLoader: ImageLoader? = null

        /**
         * Returns the cached loader if set; otherwise resolves one from the container and caches
         * it for later calls.
         */
        fun getLoader(): ImageLoader = getInstance()

        fun instance(): ImageLoader = getInstance()

        fun getInstance(): ImageLoader =
            cachedImageLoader
                ?: GlobalContext.get().scopeRegistry.rootScope
                    .get<ImageLoader>(ImageLoader::class, null, null).also {
                        // Caching here means the container lookup runs only while the field is
                        // still null.
                        cachedImageLoader = it
                    }
    }
}
