package app.imagelist

import app.brochure7.BrochureImage

/** One image of an offer in the offer details image pager. */
data class ImageListItem(val image: BrochureImage)
