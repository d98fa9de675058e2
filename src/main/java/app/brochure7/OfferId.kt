/*
 * Wraps a string identifier as a parcelable inline class whose value returns stringId unchanged.
 */
package app.brochure7

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class OfferId(val stringId: String) : Parcelable {
    val value: String
        get() = stringId
}
