/*
 * Plain record of a suggestion's id, type and value, all held as strings.
 */
package app.brochure7

data class SearchSuggestionsForTypos(val id: String, val type: String, val value: String)
