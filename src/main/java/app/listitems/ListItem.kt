package app.listitems

/** A row of the shopping list that stands for an entry of the list (and can be ticked off). */
typealias ListItem = ShoppingListItem
