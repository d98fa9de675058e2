/*
 * Sends a parsed FilterDto to the domain converter for its subclass, covering all three subclasses
 * without an else branch.
 */
package catalog.dto

import catalog.Filter

internal fun FilterDto.toFilterDomain(): Filter = when (this) {
    is FilterDto.ContentTypeFilterDto -> this.toContentTypeFilter()
    is FilterDto.PriceFilterDto -> this.toPriceFilter()
    is FilterDto.PublisherFilterDto -> this.toPublisherFilter()
}
