package torladex

/** The tabs of the static brochure viewer, under the name the viewer page uses. */
typealias BrochureTab = QuameBexTab
