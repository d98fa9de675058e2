/*
 * Launch parameters for the store finder, with an optional brochure, store, publisher list and
 * source string. path() chooses stores or stores/ plus the store id, and adds as query parameters
 * only the fields that are set. writeToParcel fixes the parcel layout, and the creator reads it
 * back field by field in the same order. That order is brochure, store, a presence flag with a
 * count and the publisher entries, and then source. Equality and hashing cover all four fields,
 * including the private source.
 */
package app.brochure

import android.os.Parcel
import android.os.Parcelable
import app.brochure7.BrochureId
import app.brochure7.PublisherId
import app.brochure7.StoreId
import com.taltatia.navigation.LaunchParams

class StoreFinderParams(
    val brochureId: BrochureId? = null,
    val storeId: StoreId? = null,
    val publisherIds: List<PublisherId>? = null,
    private val source: String? = null
) : LaunchParams() {
    override fun path(): String {
        // Example: a store whose stringId is s1 gives stores/s1. Without a store the path is just
        // stores.
        val featurePath = storeId?.let { "stores/${it.stringId}" } ?: "stores"
        val params = mutableMapOf<String, String>().apply {
            brochureId?.let { put("brochureId", it.stringId) }
            // Publisher ids are joined with commas into one value, so p1 and p2 give
            // publisherIds=p1,p2. An empty list still adds the key, with an empty value.
            publisherIds?.let { put("publisherIds", it.joinToString(",") { it.stringId }) }
            source?.let { put("source", it) }
        }
        return buildPath(
            featurePath = featurePath,
            params = params
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoreFinderParams) return false

        if (brochureId != other.brochureId) return false
        if (storeId != other.storeId) return false
        if (publisherIds != other.publisherIds) return false
        if (source != other.source) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with a multiplier of 31. Null fields count as 0, which is
        // consistent with equals.
        var result = brochureId?.hashCode() ?: 0
        result = 31 * result + (storeId?.hashCode() ?: 0)
        result = 31 * result + (publisherIds?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StoreFinderParams(" +
            "brochureId=$brochureId, " +
            "storeId=$storeId, " +
            "publisherIds=$publisherIds, " +
            "source=$source" +
            ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable accepts null and records it, so an absent id reads back as null.
        dest.writeParcelable(brochureId, flags)
        dest.writeParcelable(storeId, flags)
        // The 0/1 flag tells a null list apart from an empty one. The count then says how many
        // entries follow.
        if (publisherIds == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(publisherIds.size)
            publisherIds.forEach { publisherId ->
                dest.writeParcelable(publisherId, flags)
            }
        }
        dest.writeString(source)
    }

    class StoreFinderParamsCreator : Parcelable.Creator<StoreFinderParams> {
        override fun createFromParcel(parcel: Parcel): StoreFinderParams {
            // The class's own loader is passed so the nested parcelable id types can be found when
            // reading.
            val classLoader = StoreFinderParams::class.java.classLoader
            val brochureId = parcel.readParcelable<BrochureId>(classLoader)
            val storeId = parcel.readParcelable<StoreId>(classLoader)
            // Reads must follow the write order exactly. Any change to writeToParcel needs the
            // same change here.
            val publisherIds = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                @Suppress("UNCHECKED_CAST")
                buildList<PublisherId?>(size) {
                    repeat(size) {
                        add(parcel.readParcelable<PublisherId>(classLoader))
                    }
                } as List<PublisherId>
            }

            // source is read last because writeToParcel writes it last.
            val source = parcel.readString()
            return StoreFinderParams(
                brochureId = brochureId,
                storeId = storeId,
                publisherIds = publisherIds,
                source = source
            )
        }

        override fun newArray(size: Int): Array<StoreFinderParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreFinderParams> = StoreFinderParamsCreator()
    }
}
