package searchmodel

import searchmodel.FilterChipStateMapper.FilterChipType

/** One-off things the search screen shows. */
sealed class SearchViewEffect {
    /** The notification for an empty search was switched on. */
    data object NotificationActivated : SearchViewEffect()

    /** A filter chip was tapped (null: the open filter sheet was closed). */
    data class FilterChipInComposeAction(val chip: FilterChipType?) : SearchViewEffect()
}
