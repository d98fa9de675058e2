package model

/** The kinds of favorites, under the name the viewer page uses. */
typealias FavoriteType = app.brochure7.SourceType

/** An image of the backend (logo, cover). */
typealias ImageSource = app.brochure7.BrochureImage

/** A point on the map. */
typealias Location = app.brochure7.GeoLocation
