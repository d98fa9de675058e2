/*
 * Wraps a linkout's string identifier in an inline class that can be parcelled.
 */
package app.brochure7

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class BrochureLinkoutId(val stringId: String) : Parcelable
