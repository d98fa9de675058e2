package app.brochure7

/** A publisher is stored as a favorite the way [favoriteType] and [favoriteValue] name it. */
fun Publisher.toFavoriteType(): SourceType = favoriteType()

fun Publisher.toFavoriteValue(): String = favoriteValue()
