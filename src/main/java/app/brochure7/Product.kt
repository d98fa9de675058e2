/*
 * Describes a product and makes it Parcelable: writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor reads them back in that same order.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable

data class Product(
    val name: String,
    val sku: String?,
    val brandName: String,
    val descriptionParagraphs: List<String>,
    val images: List<BrochureImage>
) : Parcelable {
    /**
     * The read order must match writeToParcel exactly; name and brandName throw if they read back
     * as null, while sku may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        List(parcel.readInt()) { parcel.readParcelable<BrochureImage>(Product::class.java.classLoader) } as List<BrochureImage>
    )

    /** A product known only by its name and images, as search results give it. */
    constructor(images: List<BrochureImage>, name: String) : this(name, null, "", emptyList(), images)

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(name)
        p.writeString(sku)
        p.writeString(brandName)
        p.writeStringList(descriptionParagraphs)
        // The size goes first so the reader knows how many images follow; for example, two images
        // write 2 and then each image.
        p.writeInt(images.size)
        images.forEach { p.writeParcelable(it, flags) }
    }

    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product = Product(parcel)
        override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
}
