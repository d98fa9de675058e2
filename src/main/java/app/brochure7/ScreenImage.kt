/*
 * Pairs a small and a large Image and writes them to a Parcel one after the other.
 * createFromParcel reads them back in the same order, small first, and the companion's invoke
 * offers a second way to build the pair.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable

data class ScreenImage(val small: Image, val large: Image) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Each Image writes itself, so swapping these two calls without swapping the reads would
     * exchange the small and large images on the receiving side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        small.writeToParcel(dest, flags)
        large.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<ScreenImage> {
        override fun createFromParcel(parcel: Parcel): ScreenImage = ScreenImage(
            small = Image.CREATOR.createFromParcel(parcel),
            large = Image.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<ScreenImage>(size)

        /** The images under their other names: [conditionImage] is the small one, [productImage] the large one. */
        operator fun invoke(conditionImage: Image, productImage: Image): ScreenImage = ScreenImage(conditionImage, productImage)
    }
}
