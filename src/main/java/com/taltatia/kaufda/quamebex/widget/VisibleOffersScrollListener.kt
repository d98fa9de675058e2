/*
 * Tells the callback which offers are on screen, as pairs of offer id and external tracking taken
 * from the offer tags on brochure page children. A report happens each time scrolling goes idle.
 * The first time the precondition holds during onScrolled, once pendingCheck has been armed, it
 * also reports, and in landscape another report comes 50 ms after scroll events stop arriving for
 * the first time. In portrait every tagged child of the first visible page is reported. In
 * landscape, offers count when their on-screen rectangle lies inside their page's visible
 * rectangle and passes that page's edge or full-visibility test.
 */
package com.taltatia.kaufda.quamebex.widget

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brochure2.OverlayOffer
import app.brochure2.Orientation
import app.brochure7.OfferId
import tracking.ExternalTracking

internal class VisibleOffersScrollListener(
        private val callback: (List<Pair<OfferId, ExternalTracking>>) -> Unit,
        private val precondition: () -> Boolean
) : RecyclerView.OnScrollListener() {

    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Only its nullness matters: null until the first scroll has armed the check, after which it
     * never returns to null.
     */
    private var pendingCheck: Int? = null
    /**
     * Moves one way from null to false to true, so the precondition report fires at most once per
     * listener.
     */
    private var checkDone: Boolean? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // Every return to idle reports, without any limit.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return

        reportVisibleOffers(recyclerView)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val orientation = if (recyclerView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) Orientation.LANDSCAPE else Orientation.PORTRAIT
        if (orientation == Orientation.LANDSCAPE) {
            if (pendingCheck == null) {
                // report the visible offers once scrolling has paused for 50 ms
                handler.removeCallbacksAndMessages(null)
                // Each scroll event before the runnable fires cancels and reposts it, and once it
                // has set pendingCheck no further posts are made.
                handler.postDelayed({
                    pendingCheck = 0
                    checkDone = false

                    reportVisibleOffers(recyclerView)
                }, 50)
            }
        } else {
            if (pendingCheck == null) {
                pendingCheck = 0
                checkDone = false
            }
        }

        // report once, as soon as the precondition is met
        if (pendingCheck != null && checkDone != null && checkDone == false) {
            if (precondition()) {
                checkDone = true

                reportVisibleOffers(recyclerView)
            }
        }
    }

    private fun reportVisibleOffers(recyclerView: RecyclerView) {
        val orientation = if (recyclerView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) Orientation.LANDSCAPE else Orientation.PORTRAIT
        // Requires a LinearLayoutManager, and the cast throws for any other layout manager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstFullyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastFullyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
        val firstPartiallyVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastPartiallyVisibleItem = layoutManager.findLastVisibleItemPosition()

        if (orientation == Orientation.PORTRAIT) {
            val first = layoutManager.findViewByPosition(firstPartiallyVisibleItem)
            // When the first visible view is not a RelativeLayout, or its holder is not a
            // BrochurePageViewHolder, no callback is made.
            if (first is RelativeLayout) {
                val holder = recyclerView.findContainingViewHolder(first)
                val pageHolder = holder as? BrochurePageViewHolder ?: return

                val offers = mutableListOf<OverlayOffer>()
                for (index in 0 until pageHolder.pageView.childCount) {
                    val view = pageHolder.pageView.getChildAt(index)
                    (view.tag as? OverlayOffer)?.let { offers.add(it) }
                }
                // Called even when the page has no tagged children, with an empty list.
                callback(offers.map { offer -> Pair(offer.offerContext.offerId, offer.externalTracking) }.toList())
            }
        } else {
            // different calculation for landscape mode
            val offersSet = mutableSetOf<Pair<OfferId, ExternalTracking>>()
            var hasIntersection = false
            for (i in firstPartiallyVisibleItem..lastPartiallyVisibleItem) {
                val view = layoutManager.findViewByPosition(i)
                // Any visible position whose view is not a BrochurePageView ends the method with
                // no callback at all.
                val pageView = view as? BrochurePageView ?: return
                val visibleRect = Rect()
                pageView.getGlobalVisibleRect(visibleRect)

                for (index in 0 until pageView.childCount) {
                    val childView = pageView.getChildAt(index)

                    // only children tagged with an offer are considered
                    val offer = childView.tag as? OverlayOffer ?: continue
                    val childViewRect = Rect()
                    childView.getGlobalVisibleRect(childViewRect)

                    // if the clipping circle is bigger than the viewpage - ignore it
                    if (visibleRect.contains(childViewRect)) {
                        // The last and first visible pages are tested against their right and left
                        // edges, and middle pages only when fully visible.
                        if (i == lastPartiallyVisibleItem) {
                            hasIntersection = intersectsRightOffset(visibleRect, childView, childViewRect)
                        } else if (i == firstPartiallyVisibleItem) {
                            hasIntersection = intersectsLeftOffset(visibleRect, childView, childViewRect)
                        } else {
                            // otherwise report the offers for all completely visible pages
                            if (firstFullyVisibleItem <= i && i <= lastFullyVisibleItem) {
                                hasIntersection = visibleRect.intersects(childViewRect.left, childViewRect.top, childViewRect.right, childViewRect.bottom)
                            }
                        }

                        if (hasIntersection) {
                            offersSet.add(Pair(offer.offerContext.offerId, offer.externalTracking))
                        }
                    }
                }
            }

            callback(offersSet.toList())
        }
    }
}
