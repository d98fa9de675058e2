/*
 * Wraps a string identifier in an inline class that can be parcelled.
 */
package app.brochure7

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class BrochureGroupId(val stringId: String) : Parcelable
