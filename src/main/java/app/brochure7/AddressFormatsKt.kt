/*
 * Formats a store's street line: the number goes before the street for France and after it for
 * Germany, and a blank or missing number leaves just the street.
 */
package app.brochure7

fun ClosestStore.streetAndNumberForFrance() =
    when {
        streetNumber.isNullOrBlank() -> street
        else -> "$streetNumber $street"
    }

fun ClosestStore.streetAndNumberForGermany(): String =
    when {
        streetNumber.isNullOrBlank() -> street
        else -> "$street $streetNumber"
    }
