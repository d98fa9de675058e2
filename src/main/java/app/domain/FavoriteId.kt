package app.domain

/** The backend's id of a favorite. */
typealias FavoriteId = app.brochure7.FavoriteIdUtils
