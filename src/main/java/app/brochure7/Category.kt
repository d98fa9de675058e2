/*
 * Groups one named category's brochures under its id.
 */
package app.brochure7

data class Category(
    val id: CategoryId,
    val name: String,
    val brochures: List<CategoryBrochure>
)
