package app.shelf

import app.brochure7.AppUpdateState

/**
 * A prompt the home screen shows once its view model asks for it.
 */
sealed class HomeEvent {

    /** The privacy policy changed and has to be shown again. */
    data object PrivacyUpdate : HomeEvent()

    /** The user has not finished the onboarding yet. */
    data object Onboarding : HomeEvent()

    /** The user may be asked for the background location permission. */
    data object BackgroundLocation : HomeEvent()

    /** The installed app version must or may be updated. */
    data class AppUpdate(val appUpdateState: AppUpdateState) : HomeEvent()

    /** Shows the feature tour; [fallbackToImage] shows a still image instead of the animation. */
    data class ShowFat(val fallbackToImage: Boolean) : HomeEvent()

    /** Points the user at the location in the shelf header. */
    data object LocationOnShelfTooltip : HomeEvent()

    data object None : HomeEvent()
}
