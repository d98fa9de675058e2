package app.filter

/**
 * The filters the user selected on a list, by the ids the list's items resolve to; [none] keeps
 * every item.
 */
data class FilterState(val selectedIds: Set<String>) {
    companion object {
        fun none(): FilterState = FilterState(emptySet())
    }
}
