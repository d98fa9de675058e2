package app.domain

/** Anything the user can mark as a favorite (its type and value). */
typealias FavoriteItem = app.brochure7.FavoriteItem
