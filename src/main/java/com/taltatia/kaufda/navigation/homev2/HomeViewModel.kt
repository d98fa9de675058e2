package com.taltatia.kaufda.navigation.homev2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brochure8.UnreadBrochureBadge
import app.shelf.HomeEvent
import app.update.CheckAppUpdateUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import location.UserLocationChangeUseCase
import settings.AppSettings

/**
 * Decides which prompt the home screen shows (app update, onboarding, the location tooltip) and
 * supplies the favorites badge and the address in the shelf header.
 */
class HomeViewModel(
    private val checkAppUpdateUseCase: CheckAppUpdateUseCase,
    private val appSettings: AppSettings,
    private val unreadBrochureBadge: UnreadBrochureBadge,
    private val userLocationChangeUseCase: UserLocationChangeUseCase,
) : ViewModel() {

    private val interactionState = MutableLiveData<HomeEvent?>(HomeEvent.None)

    fun interactionState(): LiveData<HomeEvent?> = interactionState

    /**
     * The number of unread brochures of the favorites; 0 hides the badge.
     */
    fun badgeState(): Flow<BadgeState> =
        unreadBrochureBadge.observeUnreadBrochureCount().map { BadgeState(it) }

    /**
     * The address of the user's location, again whenever the location changes.
     */
    fun shelfTitle(): Flow<String> =
        userLocationChangeUseCase().mapNotNull { it.address.name }.distinctUntilChanged()

    /**
     * An app update comes first, then a missing onboarding, then the location tooltip that is
     * shown once.
     */
    fun refresh() {
        viewModelScope.launch {
            val appUpdateState = checkAppUpdateUseCase.checkAppUpdate().getOrNull()
            interactionState.value = when {
                appUpdateState != null -> HomeEvent.AppUpdate(appUpdateState)
                appSettings.onboarding().isRequired() -> HomeEvent.Onboarding
                tooltipShownCount() == 0 -> HomeEvent.LocationOnShelfTooltip
                else -> HomeEvent.None
            }
        }
    }

    fun markTooltipShown() {
        appSettings.preferencesSettings().showCounter
            .setCount(KEY_LOCATION_ON_SHELF_TOOLTIP, tooltipShownCount() + 1)
    }

    private fun tooltipShownCount(): Int =
        appSettings.preferencesSettings().showCounter.getCount(KEY_LOCATION_ON_SHELF_TOOLTIP)

    data class BadgeState(val count: Int)

    private companion object {
        const val KEY_LOCATION_ON_SHELF_TOOLTIP = "location_on_shelf_tooltip"
    }
}
