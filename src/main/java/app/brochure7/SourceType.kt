/*
 * Names three source kinds, which SourceTypeKt converts to and from strings.
 */
package app.brochure7

enum class SourceType {
    PUBLISHER, SEARCH, SECTOR
}
