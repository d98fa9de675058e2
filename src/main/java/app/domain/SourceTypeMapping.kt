package app.domain

import app.brochure7.SourceType
import app.brochure7.fromWireName

/**
 * The type of a favorite as the backend names it ("PUBLISHER", "search", ...), in any case.
 */
fun toSourceType(value: String): SourceType = value.lowercase().fromWireName()
