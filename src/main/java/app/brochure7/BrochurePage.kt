package app.brochure7

class BrochurePage(
    val page: Int,
    val image: BrochureImage,
    val linkouts: List<BrochureLinkout>
) {
    /** The same as [page], under the name the viewer uses. */
    val pageNumber: Int
        get() = page

    /** The page counted from 0 (the pager position). */
    val pageNum: Int
        get() = page - 1

    /** The page image, shown as the page's preview. */
    val previewImage: BrochureImage
        get() = image

    /**
     * Linkouts are compared as whole lists, so the same linkouts in a different order make pages
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) { return true }
        if (other !is BrochurePage) return false

        if (page != other.page) return false
        if (image != other.image) return false
        if (linkouts != other.linkouts) return false

        return true
    }

    override fun hashCode(): Int {
        var result = page.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + linkouts.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrochurePage(page=$page, image=$image, linkouts=$linkouts)"
    }
}
