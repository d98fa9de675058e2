package com.taltatia.feature.brochures.ui

/** What the brochure cards of a list show besides the cover: nothing more, or the store address. */
typealias BrochureContent = BrochureThumbnailState
