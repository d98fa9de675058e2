/*
 * Implements image loading on Coil 3, with one loader instance serving every request. Most view
 * loads first mark the view through the base helpers and record the final URL on success.
 * ImageTarget loads go through buildRequest, which returns the Coil Target so callers can hold it.
 * The memory cache is cleared when the cache manager signals a clear and when the memory monitor
 * reports low memory. getBitmap is the one synchronous path.
 */
package app.image.loading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil3.ImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import coil3.request.transformations
import coil3.size.Size
import coil3.toBitmap
import coil3.transform.Transformation
import coil3.util.DebugLogger
import coil3.util.Logger as CoilLogger
import com.taltatia.common.cache.CacheManager
import imageloader.BitmapTransformation
import imageloader.FileNameStrategy
import imageloader.ImageLoader.Priority
import imageloader.ImageTarget
import imageloader.MemoryMonitor
import java.io.File
import java.io.IOException
import kotlinx.coroutines.runBlocking
import logging.Logger

internal class CoilImageLoader(
    private val context: Context,
    enableLogging: Boolean,
    memoryManager: MemoryMonitor,
    cacheManager: CacheManager
) : BaseImageLoader(memoryManager) {

    private val debugLogger: CoilLogger = DebugLogger()
    /**
     * Hardware bitmaps are off at the loader level, and most requests here set allowHardware from
     * their own flag. preload and both loadResource overloads keep this default.
     */
    private val imageLoader: ImageLoader = ImageLoader.Builder(context.applicationContext)
        .logger(if (enableLogging) debugLogger else null)
        .allowHardware(false)
        .build()
    private val libraryName: String = "Coil"

    init {
        val memoryCache = imageLoader.memoryCache
        // Integer division gives whole megabytes: a 268435456-byte cache logs 256 MB. Anything
        // under 1048576 bytes logs 0, and so does a missing cache.
        Logger.log("Memory cache size: ${(memoryCache?.maxSize ?: 0L) / (1024 * 1024)} MB")
        // Registered once per instance, so clears from the shared cache manager also empty this
        // loader's memory cache.
        cacheManager.addClearListener {
            imageLoader.memoryCache?.clear()
        }
    }

    override fun loadCached(
        cacheFileNamingStrategy: FileNameStrategy,
        from: String,
        into: ImageView,
        limitHardwareBitmaps: Boolean
    ) {
        // The naming strategy maps the remote URL to a file name inside the app cache directory.
        // This method only reads that file and never writes it.
        val cachedFile = File(context.cacheDir, cacheFileNamingStrategy.map(from))

        // If a cached file is available, load it into {into}; only if that fails, load the url instead.
        if (cachedFile.exists()) {
            val placeholder = "file://${cachedFile.path}"
            applyUrlWithCacheCheck(into, placeholder)
            imageLoader.enqueue(
                ImageRequest.Builder(context).data(cachedFile).allowHardware(limitHardwareBitmaps).target(into)
                    .listener(
                        object : ImageRequest.Listener {
                            override fun onError(request: ImageRequest, result: ErrorResult) {
                                imageLoader.enqueue(
                                    ImageRequest.Builder(context).data(from).allowHardware(limitHardwareBitmaps).target(into)
                                        .build()
                                )
                            }
                            override fun onCancel(request: ImageRequest) {}
                            override fun onStart(request: ImageRequest) {}
                            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                                applyUrl(into, placeholder)
                            }
                        }
                    )
                    .build()
            )
        } else {
            // With no local copy, the view is marked with the remote URL and records it again once
            // Coil reports success. Errors are ignored.
            applyUrlWithCacheCheck(into, from)
            imageLoader.enqueue(
                ImageRequest.Builder(context).data(from).allowHardware(limitHardwareBitmaps).target(into)
                    .listener(
                        object : ImageRequest.Listener {
                            override fun onError(request: ImageRequest, result: ErrorResult) {}
                            override fun onCancel(request: ImageRequest) {}
                            override fun onStart(request: ImageRequest) {}
                            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                                applyUrl(into, from)
                            }
                        }
                    )
                    .build()
            )
        }
    }

    override fun loadUrl(
        url: String,
        where: ImageView,
        placeHolder: Drawable?,
        priority: Priority?,
        onSuccess: (() -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        hardwareAllowed: Boolean
    ) {
        // Marking happens before the request is queued, so a low-memory clear cannot discard what
        // this load caches.
        applyUrlWithCacheCheck(where, url)

        imageLoader.enqueue(
            ImageRequest.Builder(context).data(url).target(where).allowHardware(hardwareAllowed)
                .listener(ImageRequestListener(onError, this, where, url, onSuccess))
                .apply {
                    // One drawable serves as both placeholder and error image, so a failed load
                    // leaves it showing; onError still receives the failure.
                    if (placeHolder != null) {
                        error(placeHolder)
                        placeholder(placeHolder)
                    }
                }
                .build()
        )
    }

    override fun loadBitmapRequest(
        url: String,
        where: ImageTarget,
        width: Int,
        height: Int,
        limitHardwareBitmaps: Boolean
    ): Any {
        // buildRequest attaches a Target that wraps the ImageTarget, and size bounds the decode to
        // width by height. The Target is returned so the caller can keep a reference to it.
        val request = ImageRequest.Builder(context).data(url).size(width, height).allowHardware(limitHardwareBitmaps)
            .buildRequest(where, context.resources)
        
        imageLoader.enqueue(request.first.build())
        return request.second
    }

    override fun preload(url: String) {
        // Queued without a target, so the result only fills Coil's caches.
        imageLoader.enqueue(ImageRequest.Builder(context).data(url).build())
    }

    override fun loadResource(resourceId: Int, where: ImageTarget): Any {
        val request = ImageRequest.Builder(context)
            .data(resourceId)
            .buildRequest(where, context.resources)
        imageLoader.enqueue(request.first.build())
        return request.second
    }

    /**
     * runBlocking holds the calling thread until execute completes, so a call from the main thread
     * freezes it for the whole load.
     */
    @Throws(InterruptedException::class)
    override fun getBitmap(
        url: String,
        transformation: BitmapTransformation,
        limitHardwareBitmaps: Boolean
    ): Bitmap = runBlocking {
        val coilTransformation = TransformationAdapter(transformation)
        val request = ImageRequest.Builder(context).data(url).allowHardware(limitHardwareBitmaps)
            .transformations(coilTransformation)
            .build()
        when (val result = imageLoader.execute(request)) {
            is SuccessResult -> {
                result.image.toBitmap()
            }

            is ErrorResult -> {
                // A failure rethrows the request's throwable. Any result that is neither success
                // nor error becomes an IOException.
                throw result.throwable ?: IOException("getBitmap")
            }

            else -> throw IOException("getBitmap")
        }
    }

    /**
     * Unlike the ImageView overload, this one neither marks a view nor checks memory, and
     * onSuccess receives the requested URL.
     */
    override fun loadUrl(
        url: String,
        where: ImageTarget,
        placeHolder: Drawable?,
        priority: Priority?,
        onSuccess: ((String) -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        hardwareAllowed: Boolean
    ) {
        val request = StringCallbackListener(onError, onSuccess, url)
        imageLoader.enqueue(
            ImageRequest.Builder(context).data(url).allowHardware(hardwareAllowed)
                .listener(request)
                .apply {
                    if (placeHolder != null) {
                        error(placeHolder)
                        placeholder(placeHolder)
                    }
                }
                .buildRequest(where, context.resources)
                .first
                .build()
        )
    }

    override fun fetchDrawable(
        url: String,
        where: ImageTarget,
        limitHardwareBitmaps: Boolean
    ): Any {
        val request = ImageRequest.Builder(context).data(url).allowHardware(limitHardwareBitmaps)
            .buildRequest(where, context.resources)
            .also { imageLoader.enqueue(it.first.build()) }
        return request.second
    }

    /**
     * Builds with the view's own context rather than the loader's, and sets no listener.
     */
    override fun loadResource(resourceId: Int, where: ImageView) {
        imageLoader.enqueue(
            ImageRequest.Builder(where.context).data(resourceId).target(where)
                .build()
        )
    }

    override fun clearCache() {
        imageLoader.memoryCache?.clear()
    }

    /**
     * Lets an app BitmapTransformation run inside Coil. Its key() becomes the cache key, so
     * transformations with equal keys share cached results.
     */
    private class TransformationAdapter(
        private val transformation: BitmapTransformation
    ) : Transformation() {
        override val cacheKey: String = transformation.key()

        override suspend fun transform(
            input: Bitmap,
            size: Size
        ): Bitmap = transformation.transform(input)
    }
    
    /**
     * On success it records the URL on the view through applyUrl before the caller's callback
     * runs. Cancel and start are ignored.
     */
    private class ImageRequestListener(
        private val onErrorCallback: ((Throwable) -> Unit)?,
        private val loader: CoilImageLoader,
        private val imageView: ImageView,
        private val url: String,
        private val onSuccessCallback: (() -> Unit)?
    ) : ImageRequest.Listener {
        override fun onError(request: ImageRequest, result: ErrorResult) {
            onErrorCallback?.invoke(result.throwable)
        }

        override fun onCancel(request: ImageRequest) {}

        override fun onStart(request: ImageRequest) {}

        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
            loader.applyUrl(imageView, url)
            onSuccessCallback?.invoke()
        }
    }

    /**
     * Reports only outcomes, the URL on success or the throwable on error, and touches no view.
     */
    private class StringCallbackListener(
        private val onErrorCallback: ((Throwable) -> Unit)?,
        private val onSuccessCallback: ((String) -> Unit)?,
        private val url: String
    ) : ImageRequest.Listener {
        override fun onError(request: ImageRequest, result: ErrorResult) {
            onErrorCallback?.invoke(result.throwable)
        }

        override fun onCancel(request: ImageRequest) {}

        override fun onStart(request: ImageRequest) {}

        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
            onSuccessCallback?.invoke(url)
        }
    }
}
