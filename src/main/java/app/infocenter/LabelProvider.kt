package app.infocenter

/**
 * Implementations supply one read-only label.
 */
interface LabelProvider {
    fun getLabel(): String
}
