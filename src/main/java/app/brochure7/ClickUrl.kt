package app.brochure7

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The address a shelf tile opens when tapped (a deeplink or a web address).
 */
@Parcelize
@JvmInline
value class ClickUrl(val value: String) : Parcelable
