/*
 * Declares a contract for anything that supplies a list of item strings.
 */
package app.infocenter

interface ItemsProvider {
    fun getItems(): List<String>
}
