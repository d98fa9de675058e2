/*
 * Four content filter choices: all, only products, only brochures, not visible.
 */
package catalog

enum class ContentFilter {
    ALL,
    ONLY_PRODUCTS,
    ONLY_BROCHURES,
    NOT_VISIBLE
}
