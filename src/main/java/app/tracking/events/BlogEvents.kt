package app.tracking.events

/** A blog article was opened in the shelf's sheet, with the referral it was opened through. */
data class OpenBlog(val id: String, val referral: String?) : com.taltatia.common.event.TrackingEvent()

/** The blog article's sheet was closed. */
data class CloseBlog(val id: String, val referral: String?) : com.taltatia.common.event.TrackingEvent()
