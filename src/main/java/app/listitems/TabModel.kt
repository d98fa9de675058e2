package app.listitems

/** The row of tabs above the shopping list. */
typealias TabModel = ListItemModel.FiltersItemModel
