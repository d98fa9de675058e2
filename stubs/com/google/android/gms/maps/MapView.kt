// Stand-in for Google Maps rendering (com.google.android.gms.maps.MapView from play-services-maps,
// which Maven Central does not serve): a plain empty view that keeps the offer details layout
// (res/layout/item_map.xml) inflatable. It draws no map; the GoogleMap it hands out only records
// the camera and the markers the app sets.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val map = GoogleMap()

    fun onCreate(savedInstanceState: Bundle?) = Unit

    fun onResume() = Unit

    fun onPause() = Unit

    fun onDestroy() = Unit

    /** Hands the map to [callback] on the main thread, as the real view does once it is ready. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
