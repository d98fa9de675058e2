/*
 * Sealed root for brochure list entries, each also usable as a CategoryItem.
 */
package brochures

import app.category.CategoryItem

sealed interface BrochureOffer : CategoryItem
