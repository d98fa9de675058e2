package app.infocenter

/**
 * Implementations supply one read-only label; no setter is declared.
 */
interface LabelProvider {
    val label: String
}
