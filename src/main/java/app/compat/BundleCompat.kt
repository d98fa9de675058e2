package app.compat

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat

/**
 * Reads a Parcelable of the given class from [bundle], on every API level; null when the key is
 * absent or holds another type.
 */
fun <T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, clazz: Class<T>): T? =
    BundleCompat.getParcelable(bundle, key, clazz)

/**
 * Reads a Parcelable extra of the given class from this intent, on every API level; null when the
 * key is absent or holds another type.
 */
fun <T : Parcelable> Intent.getParcelableExtraCompat(key: String, clazz: Class<T>): T? =
    IntentCompat.getParcelableExtra(this, key, clazz)
