package presenter

/**
 * Base presenter interface.
 */
interface Presenter<in V : StoryView> {

    /**
     * Because V is declared "in", a presenter for StoryView also accepts any subtype view.
     */
    fun bind(view: V)

    fun destroy()
}
