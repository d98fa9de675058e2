/*
 * Carries the four strings for the wrong-store-data email screen. It exposes them as named
 * parameters of the sendWrongStoreDataEmail path and as a Parcelable.
 */
package app.navigation.params

import android.os.Parcel
import android.os.Parcelable
import com.taltatia.navigation.LaunchParams
import com.taltatia.navigation.LaunchParams.PathBuilder

data class SendEmailParams(
    val shareTitle: String,
    val recipientEmail: String,
    val subject: String,
    val body: String
) : LaunchParams() {

    override val path: String
        get() = PathBuilder.build(
            "sendWrongStoreDataEmail",
            mapOf(
                "shareTitle" to shareTitle,
                "recipientEmail" to recipientEmail,
                "subject" to subject,
                "body" to body,
            )
        )

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // Fields are written in constructor order, and Creator reads them back by position in that
        // same order. Reordering or adding a field must change both sides.
        dest.writeString(shareTitle)
        dest.writeString(recipientEmail)
        dest.writeString(subject)
        dest.writeString(body)
    }

    class Creator : Parcelable.Creator<SendEmailParams> {
        override fun createFromParcel(source: Parcel): SendEmailParams =
            SendEmailParams(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )

        override fun newArray(size: Int): Array<SendEmailParams?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendEmailParams> = Creator()
    }
}
