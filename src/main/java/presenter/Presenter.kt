package presenter

/**
 * Base presenter interface.
 */
interface Presenter<in V : BaseView> {

    /**
     * Because V is declared "in", a presenter for BaseView also accepts any subtype view.
     */
    fun bind(view: V)

    fun destroy()
}
