/*
 * Holds the metadata block of a search response as parsed by Gson: content counts, recognized
 * entities, search suggestions, filters and sort options. Search suggestions reuse the
 * RecognizedEntityDto type.
 */
package catalog.dto

import com.google.gson.annotations.SerializedName

internal class MetadataDto {
    /**
     * Every field is lateinit. A key missing from the JSON leaves its field unset, and then any
     * read throws, including reads through equals, hashCode or toString.
     */
    @SerializedName("contentCount")
    lateinit var contentCount: ContentCountDto

    @SerializedName("recognizedEntities")
    lateinit var recognizedEntities: List<RecognizedEntityDto>

    @SerializedName("searchSuggestions")
    lateinit var searchSuggestions: List<RecognizedEntityDto>

    @SerializedName("filters")
    lateinit var filters: List<FilterDto>

    @SerializedName("sorts")
    lateinit var sorts: List<SortDto>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetadataDto) return false

        if (contentCount != other.contentCount) return false
        if (recognizedEntities != other.recognizedEntities) return false
        if (searchSuggestions != other.searchSuggestions) return false
        // Lists compare element by element in order, using each FilterDto subclass's own equals.
        if (filters != other.filters) return false
        if (sorts != other.sorts) return false

        return true
    }

    override fun hashCode(): Int {
        var result = contentCount.hashCode()
        result = 31 * result + recognizedEntities.hashCode()
        result = 31 * result + searchSuggestions.hashCode()
        result = 31 * result + filters.hashCode()
        result = 31 * result + sorts.hashCode()
        return result
    }

    override fun toString(): String {
        return "MetadataDto(contentCount=$contentCount, recognizedEntities=$recognizedEntities, " +
            "searchSuggestions=$searchSuggestions, filters=$filters, sorts=$sorts)"
    }
}
