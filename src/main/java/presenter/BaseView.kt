package presenter

/**
 * The view side that a [Presenter] binds to.
 */
interface BaseView
