/*
 * Shows a brochure's publisher, validity and distance as three stacked single-line texts, filled
 * from one of two sources. A BrochureContent, given through the brochure property or
 * setBrochure(BrochureContent), is drawn by bind() again whenever it or the store info type
 * changes. A favorite's AdapterItem.BrochureItem is written straight to the texts and clears the
 * stored brochure, so later setStoreInfoType calls leave those texts alone.
 */
package com.taltatia.feature.brochures.ui

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.favoritemodel.AdapterItem
import com.taltatia.kaufda.R
import content.BrochureContent

/**
 * The text part of a brochure card: the publisher, the validity and the distance to the nearest
 * store, which opens the stores on click.
 */
class BrochureInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val publisherView = TextView(context).apply {
        setTypeface(typeface, Typeface.BOLD)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }
    private val validityView = TextView(context).apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }
    private val locationView = TextView(context).apply {
        maxLines = 1
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_place, 0, 0, 0)
        contentDescription = context.getString(R.string.brochure_location_content_description)
    }

    /**
     * NormalState until setStoreInfoType is called, so by default the distance shows whenever it
     * is known.
     */
    private var storeInfoType: BrochureThumbnailState = BrochureThumbnailState.NormalState

    var brochure: BrochureContent? = null
        /**
         * The annotation gives the setter its own JVM name, so it does not clash with the
         * setBrochure(BrochureContent) method below.
         */
        @JvmName("updateBrochure") set(value) {
            field = value
            bind()
        }

    init {
        orientation = VERTICAL
        addView(publisherView)
        addView(validityView)
        addView(locationView)
    }

    fun setBrochure(brochure: BrochureContent) {
        this.brochure = brochure
    }

    /** A favorite's brochure: its publisher and validity. Its distance is not known, so none is shown. */
    fun setBrochure(brochure: AdapterItem.BrochureItem) {
        // Set to null first: the setter runs bind(), which returns at once on null and so cannot
        // overwrite the texts written below.
        this.brochure = null
        publisherView.text = brochure.publisherName
        validityView.text = brochure.validity
        validityView.isVisible = brochure.validity.isNotEmpty()
        locationView.isVisible = false
    }

    /** With the store's address shown ([BrochureThumbnailState.WithAddressState]), the address takes the distance's place. */
    fun setStoreInfoType(storeInfoType: BrochureThumbnailState) {
        this.storeInfoType = storeInfoType
        bind()
    }

    fun setLocationListener(listener: () -> Unit) {
        locationView.setOnClickListener { listener() }
    }

    private fun bind() {
        val brochure = brochure ?: return
        publisherView.text = brochure.publisherName
        validityView.text = brochure.validity
        validityView.isVisible = !brochure.hideValidityText
        locationView.text = brochure.distance
        // The distance shows only in NormalState and only when it is not empty; WithAddressState,
        // or a distance of "", hides it.
        locationView.isVisible = storeInfoType is BrochureThumbnailState.NormalState && brochure.distance.isNotEmpty()
    }
}
