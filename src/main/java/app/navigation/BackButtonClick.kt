package app.navigation

import android.app.Activity

/**
 * How the user left a brochure screen: with the system back button or the toolbar's up arrow.
 * The brochure activity hands it to the screen below as its activity result code.
 */
enum class BackButtonClick(val resultCode: Int) {
    SYSTEM(Activity.RESULT_FIRST_USER + 1),
    UP_NAVIGATION(Activity.RESULT_FIRST_USER + 2);

    companion object {
        /** The click that produced [resultCode], or null for any other result. */
        fun fromResultCode(resultCode: Int): BackButtonClick? =
            entries.firstOrNull { it.resultCode == resultCode }
    }
}
