/*
 * Four validity spans, the last covering four weeks and anything longer.
 */
package app.offer.validity

enum class ValidityPeriod {
    OneWeek,
    TwoWeeks,
    ThreeWeeks,
    FourWeeksAndMore,
}
