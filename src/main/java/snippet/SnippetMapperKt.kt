/*
 * Converts Snippet to SnippetEntity and back, unwrapping ids to strings and rewrapping them, with
 * the seen flag unchanged.
 */
package snippet

import domain.Snippet
import model.IdMapper
import model.StoryIdMapper

fun Snippet.toEntity() = SnippetEntity(id.id, storyId.id, seen)

fun SnippetEntity.toSnippet() = Snippet(
    id = IdMapper(id),
    storyId = StoryIdMapper(storyId),
    seen = seen
)
