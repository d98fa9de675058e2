/*
 * Wraps a string identifier in a separate parcelable inline class, so it cannot be swapped with
 * other ids.
 */
package app.brochure7

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class BrochureLegacyId(val stringId: String) : Parcelable
