/*
 * Holds regular and special hours, both read by isOpenAt; regularOpeningHours simply returns
 * regular.
 */
package app.brochure7

data class OpeningHours(val regular: List<RegularOpeningHour>, val special: List<SpecialOpeningHours>) {
    val regularOpeningHours: List<RegularOpeningHour> get() = regular
}
