/*
 * Parsed reference from an offer to the brochure page that contains it, made of an id, a page and
 * a type string. ParentContentMapperKt checks the type for dynamic brochures. All three fields are
 * lateinit, and equality covers all of them.
 */
package catalog.dto

import com.google.gson.annotations.SerializedName

internal class ParentContentDto {
    @SerializedName("id")
    lateinit var id: String

    @SerializedName("page")
    lateinit var page: PageDto

    @SerializedName("type")
    lateinit var type: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParentContentDto) return false

        if (id != other.id) return false
        if (page != other.page) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + page.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "ParentContentDto(id=$id, page=$page, type=$type)"
    }

    /**
     * The empty companion gives extension functions a target that is called on the class name.
     */
    companion object
}
