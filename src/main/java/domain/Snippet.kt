package domain

import model.IdMapper
import model.StoryIdMapper

/**
 * A story snippet and whether the user has seen it.
 */
data class Snippet(
    val id: IdMapper,
    val storyId: StoryIdMapper,
    val seen: Boolean,
)
