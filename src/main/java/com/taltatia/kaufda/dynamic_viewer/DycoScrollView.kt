package com.taltatia.kaufda.dynamic_viewer

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import app.jalvilio.DyCoScrollView
import com.taltatia.widget.TaltatiaWebView

/**
 * The scroll view of the dynamic brochure viewer: the page's web view on top, the infinite-scroll
 * indicators below it. It takes over a drag only once the page is scrolled to its end (or while
 * the indicators are already in view), so the page itself scrolls first.
 */
class DycoScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NestedScrollView(context, attrs, defStyleAttr), DyCoScrollView {

    private var taltatiaWebView: TaltatiaWebView? = null

    override var indicatorState: Pair<Boolean, Boolean> = false to false
        private set

    fun setTaltatiaWebView(webView: TaltatiaWebView) {
        taltatiaWebView = webView
    }

    override fun setFirstIndicatorVisibleAndShouldStopUser(value: Pair<Boolean, Boolean>) {
        indicatorState = value
    }

    /** Ends the user's drag and any fling, in this view and in the page. */
    override fun stopUserScroll() {
        val now = SystemClock.uptimeMillis()
        val cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        onTouchEvent(cancel)
        taltatiaWebView?.onTouchEvent(cancel)
        cancel.recycle()
        fling(0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val webView = taltatiaWebView
        if (webView != null && scrollY == 0 && !webView.isOverScrolled()) return false
        return super.onInterceptTouchEvent(ev)
    }
}
