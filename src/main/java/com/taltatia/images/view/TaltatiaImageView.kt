package com.taltatia.images.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.imageview.ShapeableImageView as BaseImageView
import app.brochure7.BrochureImage
import app.brochure7.baseUrl as baseUrlOf
import app.brochure7.isDynamic
import imageloader.ImageLoader
import imageloader.ImageTagKeys
import imageloading.load
import imaging.ImageModifier
import imageurl.ImageUrlParser
import imaging.defaultImageModifier
import policy.ImagePolicy
import policy.fromRatio
import policy.scaledWidth


@StabilityInferred(parameters = 0)
public open class TaltatiaImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : BaseImageView(context, attrs, defStyleAttr) {
  /**
   * The screen width is read once, on first use. Later display changes are not picked up.
   */
  private val deviceWidth: Double by lazy { context.screenWidth() }

  public var onImageLoaded: ((String) -> Unit)? = null

  private var state: ImageState = ImageState.Idle

  /**
   * The width stays 0 until an image is applied or a width change is detected.
   */
  private var lastMeasuredWidth: Int = 0

  public var imagePolicyOverride: ImagePolicy? = null

  public var lastLoadedImageUrl: String? = null
    private set

  public var loaded: Boolean = false
    private set

  private var loadedWidth: Int? = null

  public var image: BrochureImage? = null
    /**
     * A non-null value starts a load. Null clears the drawable and every loaded marker.
     */
    public set(value) {
      field = value
      if (value != null) {
        applyImage(value)
      } else {
        reset()
      }
    }

  /**
   * When true, enables [Bitmap.Config.HARDWARE] bitmaps for this view.
   *
   * Default is false.
   */
  public var useHardwareBitmaps: Boolean = false

  /**
   * Convenience property to set both [useHardwareBitmaps] and [image].
   * Setting it always enables hardware bitmaps before setting the image, also when the value is null.
   *
   * Usage: `imageView.hardwareImage = myBrochureImage`
   */
  public var hardwareImage: BrochureImage?
    get() = image
    set(value) {
      // The flag is set before the image because the image setter loads right away with the
      // current flag.
      useHardwareBitmaps = true
      image = value
    }

  public var modifier: ImageModifier = defaultImageModifier()

  /*
   * Setter-style names of the properties above, for Kotlin callers that call them as functions.
   * Their JVM names differ so they do not clash with the properties' own setters.
   */
  @JvmName("assignModifier")
  public fun setModifier(value: ImageModifier) {
    modifier = value
  }

  @JvmName("assignImage")
  public fun setImage(value: BrochureImage?) {
    image = value
  }

  @JvmName("assignOnImageLoaded")
  public fun setOnImageLoaded(callback: ((String) -> Unit)?) {
    onImageLoaded = callback
  }

  @JvmName("assignUseHardwareBitmaps")
  public fun setUseHardwareBitmaps(value: Boolean) {
    useHardwareBitmaps = value
  }

  /**
   * The scale is view width over screen width. For example, a 540 px view on a 1080 px screen
   * gives 0.5.
   */
  val imagePolicy: ImagePolicy
    get() = imagePolicyOverride ?: (lastMeasuredWidth / deviceWidth).fromRatio()

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // Only a dynamic image whose width grew past the loaded resolution is reloaded on measure.
    if (needsImageReload()) image?.let { applyImage(it) }
  }

  public fun loadUrl(imageUrl: String) {
    setTag(ImageTagKeys.url, imageUrl)
    setTag(ImageTagKeys.baseUrl, image?.baseUrlOf())
    // The parsed width may be null. The reload check then treats the loaded width as 0.
    loadedWidth = ImageUrlParser.parseWidth(imageUrl)
    state = ImageState.Loaded(imageUrl, loadedWidth)
    loaded = true
    lastLoadedImageUrl = imageUrl
    // The callback is posted to the view, so it runs on the main thread.
    onImageLoaded?.let { callback -> post { callback(imageUrl) } }
  }

  public fun markLoading(imageUrl: String) {
    state = ImageState.Loading(imageUrl, ImageUrlParser.parseWidth(imageUrl))
    loaded = false
  }

  public open fun clearImage() {
    image = null
    internalClearImage()
  }

  /** Clears the image and the background; subclasses add their own cleared look after it. */
  protected open fun internalClearImage() {
    background = null
    reset()
  }

  private fun reset() {
    state = ImageState.Idle
    loaded = false
    loadedWidth = null
    lastLoadedImageUrl = null
    setImageDrawable(null)
  }

  private fun Context.screenWidth(): Double = resources.displayMetrics.widthPixels.toDouble()

  /**
   * measuredWidth is 0 before measuring, so the laid-out width is used instead.
   */
  private fun hasWidthChanged(): Boolean = (measuredWidth.takeIf { it > 0 } ?: width) != lastMeasuredWidth

  private fun updateMeasuredWidth() {
    lastMeasuredWidth = measuredWidth.takeIf { it > 0 } ?: width
  }

  private fun applyImage(image: BrochureImage) {
    updateMeasuredWidth()
    ImageLoader.getInstance().load(image, this, useHardwareBitmaps)
  }

  // A dynamic image is reloaded when the new width needs more pixels than the loaded one has.
  private fun needsImageReload(): Boolean {
    if (!hasWidthChanged()) return false
    val inputImage = image ?: return false
    return if (inputImage.isDynamic) {
      // The stored width is updated first, so a repeat call at the same width returns false.
      updateMeasuredWidth()
      val targetWidth = imagePolicy.scaledWidth(lastMeasuredWidth)
      // For example, with 400 px loaded, a target of 800 triggers a reload and a target of 300
      // does not.
      targetWidth > (loadedWidth ?: 0)
    } else {
      false
    }
  }

  private sealed class ImageState {
    object Idle : ImageState()
    data class Loading(val url: String, val width: Int?) : ImageState()
    data class Loaded(val url: String, val width: Int?) : ImageState()
  }
}
