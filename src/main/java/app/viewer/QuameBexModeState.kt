package app.viewer

/** An entry that the brochure viewer's search lists, by its [name]. */
interface QuameBexModeState {
    val name: String
}
