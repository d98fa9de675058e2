package app.trackingtype

/** The kind of content a tapped item shows. */
enum class ContentCategory(val trackingName: String) {
    Brochure("brochure"),
    Offer("offer"),
}

/** The name the content kind is tracked under. */
fun ContentCategory.toTrackingName(): String = trackingName
