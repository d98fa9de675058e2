package com.taltatia.navigation

/**
 * The transition a screen opens and closes with, as framework animation resources
 * (0 = the system default). The pop pair is handed to the opened screen, which plays it when it
 * finishes (BaseActivity reads "navController_transition_popEnter"/"popExit").
 */
enum class NavigationAnimation(
    val enterAnim: Int,
    val exitAnim: Int,
    val popEnterAnim: Int,
    val popExitAnim: Int,
) {
    DEFAULT(0, 0, 0, 0),
    STANDARD(0, 0, 0, 0),
    MODAL(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out),
    BottomUpQuick(android.R.anim.fade_in, 0, 0, android.R.anim.fade_out),
    FADE(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out),
    SEARCH(android.R.anim.fade_in, 0, 0, android.R.anim.fade_out),
    SlideIn(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    companion object {
        val Default: NavigationAnimation get() = DEFAULT
        val Modal: NavigationAnimation get() = MODAL
    }
}
