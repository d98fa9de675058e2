/*
 * Launch parameters for the privacy options screen, where the entry point type alone picks the
 * feature path and decides equality. The type is parceled by its enum name and restored with
 * valueOf. writeToParcel and the creator must therefore keep the same single-string layout.
 */
package app.brochure

import android.os.Parcel
import android.os.Parcelable
import com.taltatia.navigation.LaunchParams

class PrivacyOptionsParams(
    val type: PrivacyOptionsType
) : LaunchParams() {

    override fun path() = buildPath(
        featurePath = when (type) {
            // MoreMenu maps to privacy/more and Personalize to privacy/personalize. No query
            // parameters are added.
            PrivacyOptionsType.MoreMenu -> "privacy/more"
            PrivacyOptionsType.Personalize -> "privacy/personalize"
        },
        params = emptyMap()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivacyOptionsParams) return false

        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "PrivacyOptionsParams(type=$type)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Storing the name rather than the ordinal means reordering the enum does not change what
        // is read back. Renaming a constant would make valueOf throw for parcels written before
        // the rename.
        dest.writeString(type.name)
    }

    class PrivacyOptionsParamsCreator : Parcelable.Creator<PrivacyOptionsParams> {
        override fun createFromParcel(parcel: Parcel): PrivacyOptionsParams {
            // !! throws if the string read is null. valueOf throws IllegalArgumentException for a
            // name that is not in the enum.
            val type = PrivacyOptionsType.valueOf(parcel.readString()!!)

            return PrivacyOptionsParams(type = type)
        }

        override fun newArray(size: Int): Array<PrivacyOptionsParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivacyOptionsParams> = PrivacyOptionsParamsCreator()
    }

    enum class PrivacyOptionsType {
        MoreMenu,
        Personalize
    }
}
