package app.orientation

/**
 * How the brochure viewer lays out the pages: scrolled vertically one under the other, or paged
 * horizontally. The choice is kept in the preferences (see OrientationModeWriter).
 */
enum class Orientation {
    Vertical,
    Horizontal
}
