package ui.components

/**
 * What a search field expects, which picks its keyboard: free text, text starting with a capital
 * letter, or digits only.
 */
enum class SearchInputType {
    Search,
    SearchCapitalized,
    SearchNumber,
}
