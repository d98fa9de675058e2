package app.location

/** The device's position, as the shelf and the brochure cards ask for it. */
typealias LocationProvider = locationprovider.LocationProvider
