/*
 * Lists the two modes that Finished.fromBrochuresQueue chooses between.
 */
package brochure.queue.state

enum class FinishAction {
    RemainingUnreadCount,
    BackToOverview;
}
