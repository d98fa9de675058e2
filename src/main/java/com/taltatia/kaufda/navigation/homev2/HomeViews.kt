package com.taltatia.kaufda.navigation.homev2

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.button.MaterialButton
import databinding.ActivityHomeBinding

/**
 * The views of the home screen that its tab fragments drive: the tab row above the shelf, the
 * shelf's sort buttons and the tour starter overlay.
 */
class HomeViews(binding: ActivityHomeBinding) {

    val tourStarter: TourStarter = TourStarter(binding.tourStarter)

    val nearbyButton: MaterialButton = binding.nearbyButton

    val newButton: MaterialButton = binding.newButton

    val popularButton: MaterialButton = binding.popularButton

    private val tabsView: ComposeView = binding.tabLayout

    fun tabsView(): ComposeView = tabsView

    /**
     * The full-screen overlay of the home screen that leads into the feature tour. It holds nothing,
     * so every touch is outside it: when [setClosedOnTouchOutside] is on, a touch closes it and goes
     * on to what lies under it.
     */
    class TourStarter(private val view: FrameLayout) {

        private var closedOnTouchOutside = false

        init {
            view.setOnTouchListener { _, event ->
                if (closedOnTouchOutside && event.actionMasked == MotionEvent.ACTION_DOWN) hide()
                !closedOnTouchOutside
            }
        }

        fun setClosedOnTouchOutside(closedOnTouchOutside: Boolean) {
            this.closedOnTouchOutside = closedOnTouchOutside
        }

        fun show(animate: Boolean) {
            view.visibility = View.VISIBLE
            if (animate) {
                view.alpha = 0f
                view.animate().alpha(1f).start()
            }
        }

        fun hide() {
            view.animate().cancel()
            view.visibility = View.GONE
        }
    }
}
