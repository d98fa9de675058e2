package com.taltatia.kaufda.mybrochures.grid

import validity.ValidityFormatter

/**
 * Lays out the brochure grid with at most [maxItemsPerRow] items a row.
 */
class GridLayoutProvider(
    private val validityFormatter: ValidityFormatter,
    private val maxItemsPerRow: Int,
)
