/*
 * Pairs a portrait and a landscape brochure image. The pair can travel through an Android Parcel,
 * which writes and reads the two images in one fixed order.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable

/**
 * Holder class for an image for portrait mode and landscape mode
 */

class Image(
    val portrait: BrochureImage,
    val landscape: BrochureImage
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Image) return false

        if (portrait != other.portrait) return false
        if (landscape != other.landscape) return false

        return true
    }

    override fun hashCode(): Int {
        var result = portrait.hashCode()
        result = 31 * result + landscape.hashCode()
        return result
    }

    override fun toString(): String {
        return "OrientationImage(portrait=$portrait, landscape=$landscape)"
    }

    /**
     * Portrait goes first, then landscape. createFromParcel reads them back in that order, so
     * changing the order on one side only would swap the orientations.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(portrait, flags)
        dest.writeParcelable(landscape, flags)
    }

    class OrientationImageCreator() : Parcelable.Creator<Image> {

        /**
         * The !! turns a null read into an exception rather than an Image with a missing
         * orientation.
         */
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(
                parcel.readParcelable(Image::class.java.classLoader)!!,
                parcel.readParcelable(Image::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Image> = OrientationImageCreator()
    }
}
