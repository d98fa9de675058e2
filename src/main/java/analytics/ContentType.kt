package analytics

/** The kind of content a tracked interaction was about, as tracking names it. */
enum class ContentType(val trackingName: String) {
    BlogArticle("blog_article"),
}
