package app.shelf.model

import com.google.gson.annotations.SerializedName as l_2

/**
 * A topic shelf of the home feed: the topic (brochure) whose items are loaded from v5/topicShelf.
 */
data class TopicShelfContent(
    @l_2("id") val id: String,
    @l_2("title") val title: String?,
)
