package offerdetails.adapters

import app.brochure7.BrochureImage
import com.taltatia.images.view.TaltatiaImageView

/** Shows [image] in the view, as the rows of the offer details set it; null clears it. */
internal fun TaltatiaImageView.setImage(image: BrochureImage?) {
    this.image = image
}
