package viewmodel

import androidx.lifecycle.ViewModel
import app.search.ui.IntroShownTracker

/**
 * The "new search" intro sheet: the user's answer ([onIntroResult]) and the sheet's closing
 * ([onIntroClosed]) both count the intro as shown, once per sheet, so it is not offered again.
 */
class IntroViewModel internal constructor(
    private val introShownTracker: IntroShownTracker,
) : ViewModel() {

    /** The user's answer: true for OK, false for cancel; null while the sheet was not answered. */
    var isAccepted: Boolean? = null
        private set

    fun onIntroResult(isAccepted: Boolean) {
        this.isAccepted = isAccepted
        markShown()
    }

    fun onIntroClosed() {
        markShown()
    }

    private fun markShown() {
        if (!introShownTracker.isShown) {
            introShownTracker.markShown()
        }
    }
}
