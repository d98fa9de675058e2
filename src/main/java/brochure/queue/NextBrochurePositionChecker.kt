/*
 * Answers whether a position is the last one, as decided by the injected selector.
 */
package brochure.queue

import home.BrochurePreviewSelector as NextBrochureManager

internal class NextBrochurePositionChecker(
    private val nextBrochureManager: NextBrochureManager
) {
    fun isBrochureAtPosition(position: Int): Boolean {
        return nextBrochureManager.isLastPosition(position)
    }
}
