package buttons

/** Which of the viewer page's bottom buttons are shown. */
enum class ButtonsState {
    /** The next-brochure button or the action button, whichever applies. */
    Default,
    /** Neither button. */
    Hidden,
    /** Hides only the infinite scroll container. */
    ContainerHidden,
}
