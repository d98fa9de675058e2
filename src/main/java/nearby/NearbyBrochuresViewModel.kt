package nearby

import androidx.lifecycle.ViewModel
import app.brochure6.NearbyBrochureFetcher
import validity.ValidityFormatter

/**
 * The view model of the brochures near the user.
 */
class NearbyBrochuresViewModel(
    private val nearbyBrochureFetcher: NearbyBrochureFetcher,
    private val validityFormatter: ValidityFormatter,
) : ViewModel()
