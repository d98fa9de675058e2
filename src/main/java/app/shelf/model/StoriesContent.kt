package app.shelf.model

import com.google.gson.annotations.SerializedName

/**
 * One story of the story carousel: its publisher and the ids of its snippets.
 */
data class StoriesContent(
    @SerializedName("id") val id: String,
    @SerializedName("publisherId") val publisherId: String,
    @SerializedName("publisherName") val publisherName: String?,
    @SerializedName("snippets") val snippets: List<String>?,
)

data class StoryList(val stories: List<StoriesContent>)
