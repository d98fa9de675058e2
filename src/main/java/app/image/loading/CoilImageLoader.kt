package app.image.loading

import T1.r_2
import T1.u_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.taltatia.common.cache.CacheManager
import g2.e_2
import g2.h_2
import g2.j_2
import h2.g_2
import i2.c_2
import imageloader.BitmapTransformation
import imageloader.FileNameStrategy
import imageloader.ImageLoader.Priority
import imageloader.ImageTarget
import imageloader.MemoryMonitor
import image.transform.a_2
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import l2.f_2
import l2.t_2
import logging.Logger

internal class CoilImageLoader(
    private val context: Context,
    enableLogging: Boolean,
    memoryManager: MemoryMonitor,
    cacheManager: CacheManager
) : BaseImageLoader(memoryManager) {

    /**
     * Handed to the builder only when logging is enabled; otherwise null is passed.
     */
    private val cacheLoader: t_2 = f_2(null, 1, null)
    private val imageLoader: r_2 = j_2.a(
        r_2.a_2(context.applicationContext)
            .g(if (enableLogging) cacheLoader else null),
        false
    ).c()
    private val libraryName: String = "Coil"

    init {
        val memoryCache = imageLoader.e()
        // Max size in bytes is shown in whole megabytes, truncated, so 268,435,456 bytes logs as
        // 256 MB. A missing memory cache logs 0.
        Logger.log("Memory cache size: ${(memoryCache?.maxSize ?: 0L) / (1024 * 1024)} MB")
        // The callback tolerates a missing cache, as clearCache does.
        cacheManager.register {
            imageLoader.e()?.clear()
        }
    }

    override fun loadCached(
        cacheFileNamingStrategy: FileNameStrategy,
        from: String,
        into: ImageView,
        limitHardwareBitmaps: Boolean
    ) {
        // The same url and naming strategy always map to the same file under the app cache
        // directory.
        val cachedFile = File(context.cacheDir, cacheFileNamingStrategy.fileName(from))

        // If a cached file is available, load it into {into}; only if that fails, load the url instead.
        if (cachedFile.exists()) {
            val placeholder = "file://${cachedFile.path}"
            applyUrlWithCacheCheck(into, placeholder)
            imageLoader.b(
                j_2.r(j_2.b(h_2.a_2(context).d(cachedFile), limitHardwareBitmaps), into)
                    .j(
                        object : h_2.d_2 {
                            // Error path, matching the error callback in ImageRequestListener: the
                            // remote url is requested into the same view. That retry has no
                            // listener, so its url is never applied.
                            override fun a(request: h_2, result: e_2) {
                                imageLoader.b(
                                    j_2.r(j_2.b(h_2.a_2(context).d(from), limitHardwareBitmaps), into)
                                        .c()
                                )
                            }
                            override fun b(request: h_2) {}
                            override fun c(request: h_2) {}
                            // Applies the placeholder that was marked as loading above, keeping
                            // both calls on the same url.
                            override fun d(request: h_2, result: g2.t_2) {
                                applyUrl(into, placeholder)
                            }
                        }
                    )
                    .c()
            )
        } else {
            applyUrlWithCacheCheck(into, from)
            imageLoader.b(
                j_2.r(j_2.b(h_2.a_2(context).d(from), limitHardwareBitmaps), into)
                    .j(
                        object : h_2.d_2 {
                            override fun a(request: h_2, result: e_2) {}
                            override fun b(request: h_2) {}
                            override fun c(request: h_2) {}
                            override fun d(request: h_2, result: g2.t_2) {
                                applyUrl(into, from)
                            }
                        }
                    )
                    .c()
            )
        }
    }

    override fun loadUrl(
        url: String,
        where: ImageView,
        placeHolder: Drawable?,
        priority: Priority,
        onSuccess: (() -> Unit)?,
        onError: ((Throwable?) -> Unit)?,
        hardwareAllowed: Boolean
    ) {
        // Marks the view, and may clear the memory cache, before the request is enqueued.
        applyUrlWithCacheCheck(where, url)

        imageLoader.b(
            j_2.b(j_2.r(h_2.a_2(context).d(url), where), hardwareAllowed)
                .j(ImageRequestListener(onError, this, where, url, onSuccess))
                .apply {
                    // Only set when a drawable is given; otherwise the request keeps its defaults.
                    if (placeHolder != null) {
                        j_2.c(this, placeHolder)
                        j_2.q(this, placeHolder)
                    }
                }
                .c()
        )
    }

    override fun loadBitmapRequest(
        url: String,
        where: ImageTarget,
        width: Int,
        height: Int,
        limitHardwareBitmaps: Boolean
    ): Any {
        // The size is fixed to width x height before the target is attached. The returned target
        // lets the caller keep a reference to it.
        val request = j_2.b(h_2.a_2(context).d(url).p(width, height), limitHardwareBitmaps)
            .buildRequest(where, context.resources)
        
        imageLoader.b(request.first.c())
        return request.second
    }

    override fun preload(url: String) {
        imageLoader.b(h_2.a_2(context).d(url).c())
    }

    override fun loadResource(resourceId: Int, where: ImageTarget): Any {
        val request = h_2.a_2(context)
            .d(resourceId)
            .buildRequest(where, context.resources)
        imageLoader.b(request.first.c())
        return request.second
    }

    /**
     * runBlocking holds the calling thread until the result arrives, so a call from the main
     * thread stalls it.
     */
    @Throws(InterruptedException::class)
    override fun getBitmap(
        url: String,
        transformation: BitmapTransformation,
        limitHardwareBitmaps: Boolean
    ): Bitmap = runBlocking {
        val coilTransformation = TransformationAdapter(transformation)
        val request = j_2.t(
            j_2.b(h_2.a_2(context).d(url), limitHardwareBitmaps),
            coilTransformation
        ).c()
        // Any result other than the two handled types also becomes an IOException.
        when (val result = suspendCoroutineUninterceptedOrReturn<Any?> { imageLoader.d(request, it) }) {
            is g2.t_2 -> {
                u_2.g(result.c(), 0, 0, 3, null)
            }

            is e_2 -> {
                // Rethrows the failure's own throwable. An IOException is used only when there is
                // none.
                throw result.c() ?: IOException("getBitmap")
            }

            else -> throw IOException("getBitmap")
        }
    }

    override fun loadWithCallback(
        url: String,
        where: ImageTarget,
        placeHolder: Drawable?,
        priority: Priority,
        onSuccess: ((String) -> Unit)?,
        onError: ((Throwable?) -> Unit)?,
        hardwareAllowed: Boolean
    ) {
        // On success the caller gets the requested url rather than the image.
        val request = StringCallbackListener(onError, onSuccess, url)
        imageLoader.b(
            j_2.b(h_2.a_2(context).d(url), hardwareAllowed)
                .j(request)
                .apply {
                    if (placeHolder != null) {
                        j_2.c(this, placeHolder)
                        j_2.q(this, placeHolder)
                    }
                }
                .buildRequest(where, context.resources)
                .first
                .c()
        )
    }

    override fun fetchDrawable(
        url: String,
        where: ImageTarget,
        limitHardwareBitmaps: Boolean
    ): Any {
        val request = j_2.b(h_2.a_2(context).d(url), limitHardwareBitmaps)
            .buildRequest(where, context.resources)
            .also { imageLoader.b(it.first.c()) }
        return request.second
    }

    override fun loadResource(resourceId: Int, where: ImageView) {
        imageLoader.b(
            j_2.r(h_2.a_2(where.context).d(resourceId), where)
                .c()
        )
    }

    /**
     * Clears the same cache whose size is logged at start-up. Files read by loadCached stay in
     * place.
     */
    override fun clearCache() {
        imageLoader.e()?.clear()
    }

    /**
     * The cache key is taken once at construction, so the transformation's key must not change
     * later. transform runs synchronously, and the size argument is not read.
     */
    private class TransformationAdapter(
        private val transformation: BitmapTransformation
    ) : a_2() {
        private val cacheKey: String = transformation.key()

        override fun a(): String = cacheKey

        override fun b(
            input: Bitmap,
            size: g_2,
            completion: Continuation<in Bitmap>
        ): Any? = transformation.transform(input)
    }
    
    private class ImageRequestListener(
        private val onErrorCallback: ((Throwable?) -> Unit)?,
        private val loader: CoilImageLoader,
        private val imageView: ImageView,
        private val url: String,
        private val onSuccessCallback: (() -> Unit)?
    ) : h_2.d_2 {
        override fun a(request: h_2, result: e_2) {
            onErrorCallback?.invoke(result.c())
        }

        override fun b(request: h_2) {}

        override fun c(request: h_2) {}

        /**
         * applyUrl runs before onSuccess, so the view has its url recorded when the callback
         * fires.
         */
        override fun d(request: h_2, result: g2.t_2) {
            loader.applyUrl(imageView, url)
            onSuccessCallback?.invoke()
        }
    }

    private class StringCallbackListener(
        private val onErrorCallback: ((Throwable?) -> Unit)?,
        private val onSuccessCallback: ((String) -> Unit)?,
        private val url: String
    ) : h_2.d_2 {
        override fun a(request: h_2, result: e_2) {
            onErrorCallback?.invoke(result.c())
        }

        override fun b(request: h_2) {}

        override fun c(request: h_2) {}

        override fun d(request: h_2, result: g2.t_2) {
            onSuccessCallback?.invoke(url)
        }
    }
}
