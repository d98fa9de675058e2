package impressions

/** Where a brochure card's favorite button stands (the name the brochure grid uses). */
typealias CardSource = tracking.FavoriteSource
