package com.taltatia.feature.brochures.ui

/** What a brochure card shows besides its cover (nothing more or the store address), as the carousel rows name it. */
typealias StoreInfoType = BrochureThumbnailState
