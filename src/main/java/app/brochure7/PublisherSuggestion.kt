/*
 * Plain record of a suggested publisher's id and name, with its type kept as a string.
 */
package app.brochure7

data class PublisherSuggestion(val id: PublisherId, val name: String, val type: String)
