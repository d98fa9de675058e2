package config

/** Switches of the viewer's behaviour, from the app configuration. */
class FeatureFlags(private val appConfig: AppConfig? = null) {

    fun bottomSheetConfig(): BottomSheetConfig = BottomSheetConfig(animationEnabled = true)

    /** The brochure info sheet: whether it plays its expand-collapse hint once. */
    data class BottomSheetConfig(private val animationEnabled: Boolean) {
        fun isAnimationEnabled(): Boolean = animationEnabled
    }
}
