package app.shelf.model

import com.google.gson.annotations.SerializedName as l_2

/**
 * One article of the blog carousel.
 */
data class BlogContent(
    @l_2("id") val id: String,
    @l_2("title") val title: String,
    @l_2("link") val link: String,
    @l_2("image") val image: String,
    @l_2("teaserText") val teaserText: String,
)

data class BlogList(val articles: List<BlogContent>)
