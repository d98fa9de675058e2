package app.brochure7

import java.time.Clock

// Open when no enabled special entry applies and either a regular or a non-enabled special entry does.
fun OpeningHours.isOpenAt(clock: Clock) =
    noEnabledSpecialOpenAt(clock) && (anyRegularOpenAt(clock) || anyDisabledSpecialOpenAt(clock))

/**
 * Any open enabled special entry makes isOpenAt false and overrides regular hours.
 */
private fun OpeningHours.noEnabledSpecialOpenAt(clock: Clock) =
    special.filter(SpecialOpeningHours::isEnabled).none { it.isOpenAt(clock) }

private fun OpeningHours.anyRegularOpenAt(clock: Clock) =
    regular.any { it.isOpenAt(clock) }

/**
 * Non-enabled special entries count as open times.
 */
private fun OpeningHours.anyDisabledSpecialOpenAt(clock: Clock) =
    special.filter { !it.isEnabled() }.any { it.isOpenAt(clock) }
