/*
 * Builds a StoreInfo for a store id by fetching the store and copying its name, publisher logo,
 * address and phone. A failed fetch passes through unchanged via Result.map. Regular opening hours
 * are grouped by weekday, each group is formatted into one line, and the lines are joined with
 * newlines.
 */
package brochure.opening

import store.StoreInfo
import storedata.GetStoreUseCase
import openinghours.FormatRegularHoursUseCase as FormatOpeningHoursBySameDayRegularOpeningHoursUseCase

class GetStoreOpeningHoursUseCase(
    private val getStoreUseCase: GetStoreUseCase,
    private val formatOpeningHoursBySameDayRegularOpeningHoursUseCase: FormatOpeningHoursBySameDayRegularOpeningHoursUseCase
) {
    @Suppress("ktlint:standard:argument-list-wrapping")
    suspend operator fun invoke(storeId: String): Result<StoreInfo> =
        getStoreUseCase(storeId).map { store ->
            StoreInfo(
                name = store.name,
                logo = store.publisher?.rectangleLogo,
                address = store.address,
                phone = store.phone,
                // Opening hours of the same weekday are formatted into one line each
                openingHours = store.openingHours.regularOpeningHours.groupBy { it.dayOfWeek }.let { daysOfWeek ->
                    daysOfWeek.values.joinToString(separator = "\n") {
                        // groupBy keeps first-seen order, so weekday lines follow each day's first
                        // entry, and no hours give an empty string.
                        formatOpeningHoursBySameDayRegularOpeningHoursUseCase.invoke(it)
                    }
                }
            )
        }
}
