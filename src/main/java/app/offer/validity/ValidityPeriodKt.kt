/*
 * Maps each ValidityPeriod to its image and background from ValidityDrawables. Both when
 * expressions are exhaustive, so adding an enum value fails compilation until each gets a branch.
 */
package app.offer.validity

import design.ValidityDrawables

fun ValidityPeriod.validityImageRes() = when (this) {
    ValidityPeriod.OneWeek -> ValidityDrawables.oneWeekImage
    ValidityPeriod.TwoWeeks -> ValidityDrawables.twoWeeksImage
    ValidityPeriod.ThreeWeeks -> ValidityDrawables.threeWeeksImage
    ValidityPeriod.FourWeeksAndMore -> ValidityDrawables.fourWeeksAndMoreImage
}

fun ValidityPeriod.validityBackgroundColor() = when (this) {
    ValidityPeriod.OneWeek -> ValidityDrawables.oneWeekBackground
    ValidityPeriod.TwoWeeks -> ValidityDrawables.twoWeeksBackground
    ValidityPeriod.ThreeWeeks -> ValidityDrawables.threeWeeksBackground
    ValidityPeriod.FourWeeksAndMore -> ValidityDrawables.fourWeeksAndMoreBackground
}
