package app.stories

/**
 * A child screen of the shelf that follows the shelf's sheets: it refreshes when a sheet opens
 * over the shelf and is told when the shelf is shown again.
 */
interface FragmentRefreshable {
    fun refresh()

    fun notifyShown()
}
