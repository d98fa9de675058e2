package domain

import app.brochure7.AdFormat

/** The ad format of a brochure card opened on this page number. */
fun Int.formatForPage(): AdFormat = app.brochure7.formatForPage(this)
