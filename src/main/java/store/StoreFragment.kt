/*
 * Shows the store tab as two untappable rows read back from the arguments that newInstance stores:
 * the publisher id, and the coordinates written as "latitude, longitude".
 */
package store

import android.os.Bundle
import android.view.View
import app.brochure7.GeoLocation
import viewer.TextListFragment

/** The store tab of the viewer: where the offer's store is, for the brochure's publisher. */
class StoreFragment : TextListFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the list stays empty. Bundle.getDouble returns 0.0 for a missing key,
        // so missing coordinates show as "0.0, 0.0".
        val args = arguments ?: return
        setRows(
            listOf(
                args.getString("publisherId").orEmpty() to null,
                "${args.getDouble("latitude")}, ${args.getDouble("longitude")}" to null,
            ),
        )
    }

    companion object {
        fun newInstance(brochureId: String, publisherId: String, location: GeoLocation): StoreFragment =
            StoreFragment().apply {
                arguments = Bundle().apply {
                    putString("brochureId", brochureId)
                    putString("publisherId", publisherId)
                    // The location is stored as two plain doubles, which onViewCreated reads back
                    // by the same keys.
                    putDouble("latitude", location.latitude)
                    putDouble("longitude", location.longitude)
                }
            }
    }
}
