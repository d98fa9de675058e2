package app.content

/**
 * The id of a content (a brochure, a page or an offer) as the content API names it, wrapped so
 * it cannot be mixed with other ids.
 */
@JvmInline
value class ContentId(val value: String)
