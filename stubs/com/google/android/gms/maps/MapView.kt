// Stand-in for Google Maps rendering (com.google.android.gms.maps.MapView from play-services-maps,
// which Maven Central does not serve): a plain empty view that keeps the offer details layout
// (res/layout/item_map.xml) inflatable. It draws no map.
package com.google.android.gms.maps

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
