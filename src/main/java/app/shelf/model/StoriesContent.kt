package app.shelf.model

import com.google.gson.annotations.SerializedName as l_2

/**
 * One story of the story carousel: its publisher and the ids of its snippets.
 */
data class StoriesContent(
    @l_2("id") val id: String,
    @l_2("publisherId") val publisherId: String,
    @l_2("publisherName") val publisherName: String?,
    @l_2("snippets") val snippets: List<String>?,
)

data class StoryList(val stories: List<StoriesContent>)
