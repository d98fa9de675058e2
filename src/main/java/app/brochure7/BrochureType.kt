/*
 * Tells plain brochures apart from dynamic ones, with exactly two kinds.
 */
package app.brochure7

enum class BrochureType {
    BROCHURE,
    DYNAMIC
}
