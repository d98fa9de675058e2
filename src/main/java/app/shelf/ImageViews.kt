package app.shelf

import com.taltatia.images.view.TaltatiaImageView

/** The url of the image this view loaded last, or null before it loaded one. */
internal fun TaltatiaImageView.getLastLoadedImageUrl(): String? = lastLoadedImageUrl
