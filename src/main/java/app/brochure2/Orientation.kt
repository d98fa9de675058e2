/*
 * Lists the two orientations, portrait and landscape, as enum values.
 */
package app.brochure2

enum class Orientation {
    PORTRAIT,
    LANDSCAPE
}
