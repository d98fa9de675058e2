/*
 * Caches suggested publishers in memory with Store5, keyed by coordinates and install interests,
 * and fetches from the repository on a miss. The country comes from app info at fetch time and is
 * not part of the key. All entries are dropped when the app's cache manager clears its caches.
 */
package suggestions

import app.api.BrochureRepository
import appinfo.AppInfo
import location.UserLocation

import com.taltatia.common.cache.CacheManager

import kotlin.time.Duration.Companion.days

import app.brochure7.Publisher

import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.MemoryPolicy
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.impl.extensions.get

class SuggestedPublisherCache(
    cacheManager: CacheManager,
    private val destinationsApi: BrochureRepository,
    private val applicationInfo: AppInfo,
) {

    /**
     * At most five keys are kept, each for three days after it was written. Past five keys, older
     * entries are evicted.
     */
    private val cache: Store<SuggestedPublisherRequest, List<Publisher>> =
        StoreBuilder
            .from(Fetcher.of<SuggestedPublisherRequest, List<Publisher>> {
                destinationsApi.loadSuggestedPublishers(
                    latitude = it.lat,
                    longitude = it.lng,
                    country = applicationInfo.country,
                    inboundInstallInterests = it.inboundInstallInterests
                )
            })
            .cachePolicy(
                MemoryPolicy.builder<SuggestedPublisherRequest, List<Publisher>>()
                    .setMaxSize(5)
                    .setExpireAfterWrite(3.days)
                    .build()
            )
            .build()

    init {
        // Drop the cached suggestions whenever the app caches are cleared
        cacheManager.addClearListener {
            cache.clear()
        }
    }

    /**
     * Because this is a data class, requests with equal coordinates and interests share one entry.
     * A null interests value forms its own key.
     */
    private data class SuggestedPublisherRequest(
        val lat: Double,
        val lng: Double,
        val inboundInstallInterests: String?
    )

    suspend fun fetchSuggestedPublishers(location: UserLocation, inboundInstallInterests: String?): Result<List<Publisher>> {
        /**
         * runCatching turns any exception from the fetch or the cache into a failed Result instead
         * of throwing it.
         */
        return runCatching {
            cache.get(
                SuggestedPublisherRequest(
                    lat = location.latitude,
                    lng = location.longitude,
                    inboundInstallInterests = inboundInstallInterests
                )
            )
        }
    }

    companion object
}
