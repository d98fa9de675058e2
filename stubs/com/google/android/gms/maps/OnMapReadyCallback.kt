// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps, not on Maven
// Central).
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
