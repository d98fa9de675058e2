package com.taltatia.model

/** An offer's prices as display text: the normal price, and the reduced price if any. */
data class FormattedPrice(
    val normalPrice: CharSequence,
    val reducedPrice: CharSequence?,
)
