package catalog.dto

import catalog.Filter
import catalog.FilterParameter

/**
 * Turns a filter the search offered into the filter of a request body, under the names the search
 * gave them (contentType, price, publisher).
 */
internal object FilterMapper {
    fun toBody(filter: Filter): FilterBodyDto = when (filter) {
        is Filter.ContentTypeFilter -> FilterParameter.Kinds("contentType", filter.values)
        is Filter.PriceFilter -> FilterParameter.Range("price", min = filter.min, max = filter.max)
        is Filter.PublisherFilter -> FilterParameter.Select("publisher", filter.values)
    }.toFilterBody()
}
