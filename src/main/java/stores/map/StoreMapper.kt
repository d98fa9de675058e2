/*
 * Turns a Store into the MapItemData shown on the store map. mapStore asks the distance use case
 * for the store's coordinates, then formats the regular hours by grouping entries by day of week
 * and joining the per-day results. Open status and its color are derived only when that joined
 * text is non-blank, and otherwise stay null. Special hours are formatted separately with
 * openColor, which is read once when the mapper is built.
 */
package stores.map

import location.GetDistanceToLocationUseCase
import mapitems.MapItemData
import app.brochure7.GeoLocation
import app.brochure7.OpeningHours
import app.brochure7.Store
import app.brochure7.isOpenAt
import openinghours.FormatRegularHoursUseCase
import openinghours.FormatSpecialHoursUseCase
import resources.ResourceProvider
import textutils.SpannableUtils
import java.time.Clock

class StoreMapper(
    private val getDistanceToLocationUseCase: GetDistanceToLocationUseCase,
    private val resourceProvider: ResourceProvider,
    private val formatOpeningHoursBySameDayRegularOpeningHoursUseCase: FormatRegularHoursUseCase,
    private val formatSpecialOpeningHoursUseCase: FormatSpecialHoursUseCase,
    private val clock: Clock,
    private val spannableUtils: SpannableUtils,
) {

    // Color used for open status and special opening hours
    private val openColor = resourceProvider.getColor(2131099893)

    // Regular opening hours are grouped by day of week before formatting
    private fun OpeningHours.formatRegularOpeningHours() = spannableUtils.join(
        regular.groupBy {
            it.dayOfWeek
        }.map {
            formatOpeningHoursBySameDayRegularOpeningHoursUseCase.invoke(it.value)
        },
    )

    private fun OpeningHours.formatSpecialOpeningHours() = spannableUtils.join(
        special.filter {
            !it.isEnabled()
        }.map {
            formatSpecialOpeningHoursUseCase.invoke(it, openColor)
        },
    )

    /**
     * Suspending because the distance lookup suspends, so it must be called from a coroutine.
     */
    suspend fun mapStore(store: Store): MapItemData {
        val distance = getDistanceToLocationUseCase.invoke(store.latitude, store.longitude)
        val formattedOpeningHours = store.openingHours.formatRegularOpeningHours()
        // With no formatted regular hours the open state is unknown rather than closed, so null
        // flows into status and statusColor and neither is shown.
        val isOpen = when {
            !formattedOpeningHours.isBlank() -> {
                store.openingHours.isOpenAt(clock)
            }
            else -> null
        }
        val status = when (isOpen) {
            true -> resourceProvider.getString(2131952593).uppercase()
            false -> resourceProvider.getString(2131952592).uppercase()
            null -> null
        }
        val statusColor = when (isOpen) {
            // Same color resource as openColor, fetched again here.
            true -> resourceProvider.getColor(2131099893)
            false -> resourceProvider.getColor(2131099887)
            null -> null
        }
        // A blank regular-hours text is replaced by a fixed resource string, so openingHours is
        // never blank while status stays null.
        val openingHours = when {
            !formattedOpeningHours.isBlank() -> formattedOpeningHours
            else -> {
                resourceProvider.getString(2131952342)
            }
        }
        val specialOpeningHours = store.openingHours.formatSpecialOpeningHours()
        return MapItemData(
            title = store.name,
            address = store.address,
            position = GeoLocation(
                latitude = store.latitude,
                longitude = store.longitude,
            ),
            distance = distance,
            recordId = store.id,
            openingHours = openingHours,
            specialOpeningHours = specialOpeningHours,
            thumbnail = store.image.thumbnail,
            status = status,
            statusColor = statusColor,
            subTitle = store.subtitle,
        )
    }
}
