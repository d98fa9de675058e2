package app.shelf.model

import com.google.gson.annotations.SerializedName

/**
 * A topic shelf of the home feed: the topic (brochure) whose items are loaded from v5/topicShelf.
 */
data class TopicShelfContent(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String?,
)
