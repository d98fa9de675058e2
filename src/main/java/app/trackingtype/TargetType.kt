package app.trackingtype

/** What a tapped item leads to. */
enum class TargetType(val trackingName: String) {
    Retailer("retailer"),
    Brochure("brochure"),
}
