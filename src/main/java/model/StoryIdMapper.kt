package model

/**
 * Id of the story a snippet belongs to.
 */
@JvmInline
value class StoryIdMapper(val id: String)
