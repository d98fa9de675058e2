/*
 * Saves manufacturers as a favorite search by name, and other publishers as a favorite by id.
 */
package app.brochure7

fun Publisher.favoriteType(): SourceType =
    if (type == "MANUFACTURER") SourceType.SEARCH else SourceType.PUBLISHER

fun Publisher.favoriteValue(): String =
    if (type == "MANUFACTURER") name else id.stringId
