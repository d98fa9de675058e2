/*
 * Converts source types to lowercase strings and back; any unknown string becomes PUBLISHER.
 */
package app.brochure7

fun SourceType.serialize(): String = name.lowercase()

fun String.fromWireName(): SourceType = when (this) {
    "search" -> SourceType.SEARCH
    "sector" -> SourceType.SECTOR
    else -> SourceType.PUBLISHER
}
