/*
 * Wraps one brochure page item around the BrochurePageView found in its layout and configures that
 * view with the image loader and aspect ratio. Load events from the view are passed to
 * pageLoadListener along with the current page's number, using 0 when there is no page. Setting
 * brochurePage applies single or multi-brochure mode and pushes the page and the margins to the
 * view. Setting margins re-applies the layout margins.
 */
package com.taltatia.kaufda.quamebex.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.brochure2.BrochurePage
import app.brochure2.ImageQuality
import com.taltatia.kaufda.R
import imageloader.ImageLoader

class BrochurePageViewHolder(
    itemView: View,
    private val isSingleBrochure: Boolean,
    private val imageLoader: ImageLoader,
    private val aspectRatio: Float,
    var overlayPass: Int = -1
) : RecyclerView.ViewHolder(itemView) {

    var brochurePage: BrochurePage? = null
        set(value) {
            field = value
            applyScaleMode()
            applyMargins()
        }

    /**
     * The !! throws if the inflated layout has no view with this id.
     */
    val pageView = itemView.findViewById<BrochurePageView>(R.id.brochurePageView)!!.apply {
        setImageLoader(imageLoader)
        setPageAspectRatio(aspectRatio)
        setOnBrochurePageLoadListener {
            onPageLoaded(this@BrochurePageViewHolder, it)
        }
    }

    var pageLoadListener: ((Int, ImageQuality) -> Unit)? = null
        set(value) {
            field = value
            val quality = pageView.loadedQuality
            if (pageView.isPageLoaded() && quality != null) {
                // This reports a page that was already loaded, so a listener set after loading
                // still receives one callback.
                field?.invoke(pageView.brochurePage?.pageNumber ?: 0, quality)
            }
        }

    var margins: IntArray = IntArray(4)
        set(value) {
            field = value
            applyMargins()
        }

    private fun applyScaleMode() {
        if (isSingleBrochure) {
            pageView.applySingleBrochureMode()
        } else {
            pageView.applyMultiBrochureMode()
        }
    }

    private fun applyMargins() {
        // This also pushes brochurePage to the view, so setting margins reassigns the page as
        // well.
        pageView.brochurePage = brochurePage
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        // The array must hold at least four values, in the order left, top, right, bottom; a
        // shorter array throws.
        val (left, top, right, bottom) = margins
        params.setMargins(left, top, right, bottom)
    }

    companion object {
        private fun onPageLoaded(holder: BrochurePageViewHolder, imageQuality: ImageQuality) {
            holder.pageLoadListener?.invoke(holder.brochurePage?.pageNumber ?: 0, imageQuality)
        }
    }
}
