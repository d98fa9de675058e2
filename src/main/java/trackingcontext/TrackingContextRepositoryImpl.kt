package trackingcontext

import android.net.Uri
import api.config.ApiConfigurationProvider
import app.preferences2.OrientationModeProvider
import app.usecase.IsInternalTrackingEnabledUseCase
import appinfo.AppInfo
import location.GetLastUserLocationUseCase
import session.SessionStore

/**
 * Adds the app's tracking context to a url: the app (version, platform, country), the session,
 * the viewer's orientation and the user's last location. Nothing is added while internal
 * tracking is off.
 */
class TrackingContextRepositoryImpl(
    private val appInfo: AppInfo,
    private val remoteConfigProvider: ApiConfigurationProvider,
    private val quameBexModeState: OrientationModeProvider,
    private val getLastUserLocationUseCase: GetLastUserLocationUseCase,
    private val sessionRepository: SessionStore,
    private val isInternalTrackingEnabledUseCase: IsInternalTrackingEnabledUseCase,
) : TrackingContextRepository {

    override fun modifyUrl(url: String, isDeeplink: Boolean): String {
        if (!isInternalTrackingEnabledUseCase()) {
            return url
        }
        val location = getLastUserLocationUseCase()
        val context = linkedMapOf(
            "app_version" to appInfo.appVersion,
            "platform" to appInfo.platform,
            "country" to appInfo.country,
            "session_id" to sessionRepository.sessionId,
            "orientation" to quameBexModeState.orientationMode.name.lowercase(),
            "lat" to location.lat.toString(),
            "lng" to location.lng.toString(),
            "source" to if (isDeeplink) "deeplink" else "app",
        )
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        context.forEach { (key, value) ->
            // A parameter the url already carries is kept as it is.
            if (value != null && uri.getQueryParameter(key) == null) {
                builder.appendQueryParameter(key, value)
            }
        }
        return builder.build().toString()
    }
}
