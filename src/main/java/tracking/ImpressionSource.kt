package tracking

/** Where a favorite button stands (the name the category header uses). */
typealias ImpressionSource = FavoriteSource
