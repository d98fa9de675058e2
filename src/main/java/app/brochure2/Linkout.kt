/*
 * Holds a tappable link placed at an x, y position on a numbered brochure page, and sends it
 * across Android Parcels. Its creator reads the fields in the order writeToParcel writes them. A
 * companion invoke lets callers pass the brochure id as a plain string.
 */
package app.brochure2

import android.os.Parcel
import android.os.Parcelable
import app.brochure7.BrochureId
import app.brochure7.BrochureLinkoutId

class Linkout(
    val id: BrochureLinkoutId,
    val brochureId: BrochureId,
    val page: Int,
    val x: Float,
    val y: Float,
    val url: String
    ) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(id, flags)
        dest.writeParcelable(brochureId, flags)

        dest.writeInt(page)

        dest.writeFloat(x)
        dest.writeFloat(y)

        dest.writeString(url)
    }

    /**
     * The floats are compared with compareTo rather than ==, so NaN equals NaN and 0.0 differs
     * from -0.0; this agrees with Float.hashCode, which is based on the bit pattern, and so keeps
     * equal linkouts hashing equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Linkout) return false

        return id == other.id
                && brochureId == other.brochureId
                && page == other.page
                && x.compareTo(other.x) == 0
                && y.compareTo(other.y) == 0
                && url == other.url
    }

    override fun hashCode(): Int {
        var result = id.hashCode()

        result = 31 * result + brochureId.hashCode()
        // page is already an Int, so it is mixed in directly rather than through hashCode().
        result = 31 * result + page
        result = 31 * result + x.hashCode()
        result = 31 * result + y.hashCode()
        result = 31 * result + url.hashCode()

        return result
    }

    override fun toString(): String {
        return "LinkoutViewModel(id=$id, brochureId=$brochureId, page=$page, x=$x, y=$y, url=$url)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Linkout> = LinkoutCreator()

        /** A linkout of page [pageNumber] of the brochure with the id [brochureId]. */
        operator fun invoke(id: BrochureLinkoutId, brochureId: String, pageNumber: Int, x: Float, y: Float, url: String): Linkout =
            Linkout(id, BrochureId(brochureId), pageNumber, x, y, url)
    }

    class LinkoutCreator : Parcelable.Creator<Linkout> {
        override fun createFromParcel(parcel: Parcel): Linkout {
            // Kotlin evaluates named arguments in the order they are written, so this listing
            // order is also the read order and must match writeToParcel: id, brochureId, page, x,
            // y, url.
            return Linkout(
                id = parcel.readParcelable(Linkout::class.java.classLoader)!!,
                brochureId = parcel.readParcelable(Linkout::class.java.classLoader)!!,
                page = parcel.readInt(),
                x = parcel.readFloat(),
                y = parcel.readFloat(),
                url = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Linkout?> = arrayOfNulls(size)
    }
}
