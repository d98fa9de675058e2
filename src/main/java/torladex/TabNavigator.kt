package torladex

/**
 * Remembers which tab of the brochure viewer is shown, across the brochures of one viewer.
 */
interface TabNavigator {

    /** Forgets the remembered tab, so the next viewer starts on the brochure tab. */
    fun reset()
}
