/*
 * Describes where an image comes from, in four Parcelable forms: a list of sized static images,
 * one static image with its width and height, a base url for scaling, or an Android drawable
 * resource. Each variant writes only its own fields and reads them back through its own CREATOR in
 * the same order. The sealed base carries no data, so the writer must record which variant a
 * parcel holds, as writeParcelable does.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.annotation.DrawableRes
import java.net.URI

sealed class BrochureImage: Parcelable {

    class Mipmap internal constructor(
        val images: List<StaticImage>
    ): BrochureImage() {

        init {
            // Rejects an empty list with IllegalArgumentException, also when unparcelling;
            // baseUrl() relies on this when it takes the first image.
            require(images.isNotEmpty()) { "A mipmap should contain at least one image" }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Mipmap> = object : Parcelable.Creator<Mipmap> {
                override fun createFromParcel(parcel: Parcel): Mipmap {
                    // The count comes first, then that many StaticImage records; a count of 0
                    // fails the init check.
                    return Mipmap(
                        List(size = parcel.readInt()) {
                            StaticImage.CREATOR.createFromParcel(parcel)
                        }
                    )
                }

                override fun newArray(size: Int): Array<Mipmap?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The size is written before the elements so the reader knows how many to read. The
            // elements are written inline with no class name, which works because every entry is a
            // StaticImage.
            dest.writeInt(images.size)
            images.forEach { it.writeToParcel(dest, flags) }
        }

        /**
         * Mipmap is not a data class, so equality by its list is written out here.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Mipmap) return false

            if (images != other.images) return false

            return true
        }

        override fun hashCode(): Int {
            return images.hashCode()
        }

        override fun toString(): String {
            return "Mipmap(images=$images)"
        }

    }

    @ConsistentCopyVisibility
    data class StaticImage internal constructor(
        val url: String,
        val width: Int,
        val height: Int
    ): BrochureImage() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The field order url, width, height must match createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeInt(width)
            dest.writeInt(height)
         }

        override fun toString(): String {
            return "Static(url=$url, width=$width, height=$height)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StaticImage> = object : Parcelable.Creator<StaticImage> {
                override fun createFromParcel(parcel: Parcel): StaticImage {
                    return StaticImage(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<StaticImage?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * With a private constructor, instances come only from CREATOR, fromUrl or create.
     */
    class ScalableImage private constructor(
        /**
         * Original base image url.
         */
        val baseUrl: String
    ): BrochureImage() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(baseUrl)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ScalableImage> = object : Parcelable.Creator<ScalableImage> {
                override fun createFromParcel(parcel: Parcel): ScalableImage {
                    return ScalableImage(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ScalableImage?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Creates a scalable image from the given url; the url is kept as is if it cannot be parsed.
             */
            fun fromUrl(url: String) : ScalableImage {
                // this URI omits the query string
                return try {
                    // Parses the url, then rebuilds it from its parts with the query set to null.
                    // For example, "img/p.jpg?w=300" becomes "img/p.jpg", while the scheme, host,
                    // port, path and fragment are kept.
                    val baseUri = URI(url)
                    val uri: URI = URI(
                        baseUri.scheme,
                        baseUri.userInfo,
                        baseUri.host,
                        baseUri.port,
                        baseUri.path,
                        null,
                        baseUri.fragment
                    )
                    ScalableImage(uri.toString())
                } catch (e: Throwable) {
                    // On any failure, such as a URISyntaxException for malformed text, the url is
                    // logged and kept unchanged, query included.
                    Log.w("Image", "Could not parse image url $url", e)
                    ScalableImage(url)
                }
            }

            /** The factory callers name: this companion. */
            val FACTORY: Companion get() = this

            /**
             * Same result as fromUrl, under another name.
             */
            fun create(url: String): ScalableImage = fromUrl(url)
        }

        /**
         * Two instances are equal exactly when their base urls match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScalableImage) return false

            if (baseUrl != other.baseUrl) return false

            return true
        }

        override fun hashCode(): Int {
            return baseUrl.hashCode()
        }

        override fun toString(): String {
            return "Scalable(baseUrl=$baseUrl)"
        }
    }

    data class ResourceImage(
        @DrawableRes val resourceId: Int
    ): BrochureImage() {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the resource id is written; it is read back with readInt.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resourceId)
        }

        override fun toString(): String {
            return "Resource(resourceId=$resourceId)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ResourceImage> = object : Parcelable.Creator<ResourceImage> {
                override fun createFromParcel(parcel: Parcel): ResourceImage {
                    return ResourceImage(
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<ResourceImage?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
