/*
 * Converts HomeSection values to lowercase names and back, and unknown names map to null.
 */
package qa

fun HomeSection.toSerialName(): String {
    return this.name.lowercase()
}

fun String.homeSectionFromSerialName(): HomeSection? {
    return when (this) {
        "shelf" -> HomeSection.SHELF
        "categories" -> HomeSection.CATEGORIES
        else -> null
    }
}
