package analytics

/** Where an image is shown, under the name the image tracking reports it with. */
enum class ImageSource(val trackingName: String) {
    BrochureCard("brochure_card"),
}
