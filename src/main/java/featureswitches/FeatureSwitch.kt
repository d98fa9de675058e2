package featureswitches

/**
 * The switch for the store address on brochure cards: on, the address is shown plain; off (the
 * default), it carries the mark that explains it. The shelf's A/B test sets it.
 */
object FeatureSwitch {

    @Volatile
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
