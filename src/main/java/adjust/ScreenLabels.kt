package adjust

/** The attribution labels are the app's localized screen labels. */
typealias ScreenLabels = labels.ScreenLabels
