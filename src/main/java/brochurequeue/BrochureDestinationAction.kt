package brochurequeue

/** Where a brochure opened from the viewer says it came from (the "cameFrom" of the new viewer). */
typealias BrochureDestinationAction = app.brochure.BrochureSource
