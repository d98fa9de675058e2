package app.map

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.brochure7.GeoLocation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * A list row with a map: the map is centred at [zoom] on the location set last, with a marker
 * there. A location set before the map is ready is shown once it is.
 */
abstract class MapItemViewHolderBase(
    itemView: View,
    private val mapView: MapView,
    private val zoom: Float,
) : RecyclerView.ViewHolder(itemView), OnMapReadyCallback {

    private var map: GoogleMap? = null

    private var location: GeoLocation? = null

    init {
        mapView.onCreate(null)
        mapView.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        showLocation()
    }

    fun setLocation(location: GeoLocation) {
        this.location = location
        showLocation()
    }

    private fun showLocation() {
        val map = map ?: return
        val location = location ?: return
        val position = LatLng(location.latitude, location.longitude)
        map.clear()
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom))
        map.addMarker(MarkerOptions().position(position))
    }
}
