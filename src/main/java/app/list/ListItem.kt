package app.list

/**
 * Marks a model that is shown as an entry of a list of results (brochures, offers, products).
 */
interface ListItem
