package buttonstate

/** What the dynamic viewer page does with its bottom buttons and its next-brochure container. */
enum class BrochureButtonsState {
    /** Fades the next-brochure container out; the buttons stay as they are. */
    Reset,

    /** Hides both buttons. */
    Hidden,

    /** Shows the button that fits the viewer's orientation. */
    Visible,
}
