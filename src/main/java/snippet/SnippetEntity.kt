/*
 * Flat snippet record holding the id, story id and seen flag as plain values.
 */
package snippet

data class SnippetEntity(val id: String, val storyId: String, val seen: Boolean)
