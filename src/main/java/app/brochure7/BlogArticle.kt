/*
 * Immutable article record; data class equality compares id, title, link, image and teaser text.
 */
package app.brochure7

data class BlogArticle(
    val id: BlogArticleId,
    val title: String,
    val link: String,
    val image: BrochureImage,
    val teaserText: String,
)
