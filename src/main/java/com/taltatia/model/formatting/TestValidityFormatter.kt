/*
 * Returns the same fixed validity text from every method, whatever the given start and end times
 * are, so its output is predictable.
 */
package com.taltatia.model.formatting

import validity.ValidityFormatter
import java.time.LocalDateTime
import java.time.ZonedDateTime

object TestValidityFormatter : ValidityFormatter {

    override fun formatMillis(validFromMillis: Long, validUntilMillis: Long): String {
        return "Valid until 10.2"
    }

    override fun formatDateTimes(validFrom: LocalDateTime, validUntil: LocalDateTime): String {
        return "Valid until 10.2"
    }

    override fun formatUntil(validUntil: ZonedDateTime): String {
        return "Valid until 10.2"
    }

}
