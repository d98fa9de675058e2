package app.content

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A page of a brochure, counted from 1. */
@Parcelize
@JvmInline
value class PageNumber(val value: Int) : Parcelable
