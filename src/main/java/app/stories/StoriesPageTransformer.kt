package app.stories

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Turns the story pages like the sides of a cube: the leaving page rotates away around its edge
 * while the next one rotates in.
 */
class StoriesPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        if (position <= -1f || position >= 1f) {
            page.alpha = 0f
            return
        }
        page.alpha = 1f
        page.cameraDistance = page.width * CAMERA_DISTANCE_FACTOR
        page.pivotX = if (position < 0f) page.width.toFloat() else 0f
        page.pivotY = page.height / 2f
        page.rotationY = MAX_ROTATION * position
    }

    private companion object {
        const val MAX_ROTATION = 90f
        const val CAMERA_DISTANCE_FACTOR = 20f
    }
}
