/*
 * Typed wrapper around a string id; @Parcelize generates its Parcelable implementation.
 */
package app.brochure7

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class BlogArticleId(val stringId: String) : Parcelable
