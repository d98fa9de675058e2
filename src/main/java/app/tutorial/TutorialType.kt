package app.tutorial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.taltatia.kaufda.R

/**
 * The tutorials of the brochure viewer, one per gesture it teaches: the picture, title and text
 * the dialog shows, and the direction in which its animated hint moves the picture.
 */
enum class TutorialType(
    @StringRes val title: Int,
    @StringRes val text: Int,
    @DrawableRes val image: Int,
    val hintDx: Float,
    val hintDy: Float,
) {
    ScrollUpDown(R.string.tutorial_scroll_up_down_title, R.string.tutorial_scroll_up_down_text, R.drawable.tutorial_scroll_up_down, 0f, -1f),
    SwipeToNext(R.string.tutorial_swipe_to_next_title, R.string.tutorial_swipe_to_next_text, R.drawable.tutorial_swipe_to_next, -1f, 0f),
    ViewMode(R.string.tutorial_view_mode_title, R.string.tutorial_view_mode_text, R.drawable.tutorial_view_mode, 0f, 0f),
}
