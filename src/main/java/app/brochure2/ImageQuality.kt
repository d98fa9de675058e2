package app.brochure2

/**
 * Which of a brochure page's images has been loaded: the small preview, the screen-sized normal
 * image or the large zoom image (see [BrochurePage]).
 */
enum class ImageQuality {
    PREVIEW,
    NORMAL,
    ZOOM,
}
