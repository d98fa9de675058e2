package favoritesui

import com.taltatia.feature.notifications.favorites.domain.usecase.ShouldShowCustomNotificationBannerInFavoritesUseCase
import config.AppConfig
import device.DeviceUtils
import favorites.usecase.GetFavoritesUseCase
import location.GetUserLocationUseCase
import validity.ValidityFormatter

/**
 * Builds the state of the favorites screen from the favorites, the user's location and the
 * notification banner rule.
 */
class FavoritesStateBuilder(
    private val appConfig: AppConfig,
    private val favoriteSyncUseCase: GetFavoritesUseCase,
    private val getUserLocationUseCase: GetUserLocationUseCase,
    private val deviceUtils: DeviceUtils,
    private val validityFormatter: ValidityFormatter,
    private val shouldShowCustomNotificationBannerInFavoritesUseCase: ShouldShowCustomNotificationBannerInFavoritesUseCase,
)
