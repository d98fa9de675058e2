package layout

/** How the static viewer lays out the brochure pages. */
enum class BrochureLayout {
    Vertical,
    Horizontal,
}
