package app.brochure7

/** A publisher is stored as a favorite by its name. */
fun Publisher.toFavoriteType(): SourceType = SourceType.PUBLISHER

fun Publisher.toFavoriteValue(): String = name
