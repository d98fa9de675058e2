/*
 * Navigation parameters for the store report screen. The path embeds the store id's value, and the
 * Parcelable implementation writes and reads only that StoreId.
 */
package app.navigation.params

import android.os.Parcel
import android.os.Parcelable
import app.brochure7.StoreId
import com.taltatia.navigation.LaunchParams
import com.taltatia.navigation.LaunchParams.PathBuilder

data class ReportWrongDataParams(
    val storeId: StoreId
) : LaunchParams() {

    override val path: String
        get() = PathBuilder.build("reportStore/${storeId.value}", mapOf())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeParcelable(storeId, flags)
    }

    class Creator : Parcelable.Creator<ReportWrongDataParams> {
        /**
         * Reads with this class's class loader and asserts non-null, so a parcel without a StoreId
         * throws a NullPointerException when restored.
         */
        override fun createFromParcel(source: Parcel): ReportWrongDataParams =
            ReportWrongDataParams(
                source.readParcelable<StoreId>(
                    ReportWrongDataParams::class.java.classLoader
                )!!
            )

        override fun newArray(size: Int): Array<ReportWrongDataParams?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportWrongDataParams> = Creator()
    }
}
