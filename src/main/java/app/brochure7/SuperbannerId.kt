/*
 * Wraps a superbanner id string so it can travel as a Parcelable.
 */
package app.brochure7

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class SuperbannerId(val value: String) : Parcelable
