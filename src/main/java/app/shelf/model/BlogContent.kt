/*
 * Blog article fields read by Gson from the JSON keys named in @SerializedName; BlogList holds the
 * articles.
 */
package app.shelf.model

import com.google.gson.annotations.SerializedName

/**
 * One article of the blog carousel.
 */
data class BlogContent(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("link") val link: String,
    @SerializedName("image") val image: String,
    @SerializedName("teaserText") val teaserText: String,
)

data class BlogList(val articles: List<BlogContent>)
