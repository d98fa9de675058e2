package nextbrochure

/** The next brochure of the viewer, under the name the static viewer page uses. */
typealias NextBrochureData = NextBrochure
