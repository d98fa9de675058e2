package com.taltatia.kaufda.ui.webview

import android.content.Context
import android.util.AttributeSet
import com.taltatia.widget.TaltatiaWebView

/**
 * The web view of a brochure page inside a pager: it tells the pager whether a horizontal swipe
 * may turn the page, which is so while the page content stands at its horizontal edge.
 */
class PagerWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TaltatiaWebView(context, attrs, defStyleAttr) {

    /** True while the content cannot scroll further horizontally in the direction of the drag. */
    var canSwipe: Boolean = true
        private set

    init {
        addScrollListener(object : ScrollListener {
            override fun onOverScrolled2(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
                canSwipe = clampedX
            }

            override fun onScrollChanged2(l: Int, t: Int, oldL: Int, oldT: Int) {
                if (l != oldL) canSwipe = false
            }
        })
    }
}
