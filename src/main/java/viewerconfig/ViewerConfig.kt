package viewerconfig

/** The viewer's settings: its orientation mode (vertical or horizontal). */
typealias ViewerConfig = app.preferences2.OrientationModeProvider
