package model

/** What a row of search suggestions on the empty search result offers to search for instead. */
sealed class SearchItem {

    /** One suggestion: its [id], its [type] (retailer, sector ...) and the [name] it shows. */
    data class Entry(val id: String, val type: String, val name: String) : SearchItem()
}
