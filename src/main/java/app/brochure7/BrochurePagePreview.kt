/*
 * Identifies one page preview of a brochure by brochure id and page number, with equality and
 * hashing over those two plus the private image.
 */
package app.brochure7

class BrochurePagePreview(
    val brochureId: BrochureId,
    val page: Int,
    private val image: BrochureImage
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Compares runtime classes, so null or any other type is unequal; because the class is
        // final, this acts like a type check.
        if (javaClass != other?.javaClass) {
            return false
        }
        other as BrochurePagePreview

        if (brochureId != other.brochureId) {
            return false
        }
        if (page != other.page) {
            return false
        }
        if (image != other.image) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = brochureId.hashCode()
        result = 31 * result + page.hashCode()
        result = 31 * result + image.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrochurePagePreview(brochureId=$brochureId, page=$page, image=$image)"
    }
}
