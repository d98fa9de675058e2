package app.compat

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat

/**
 * Reads a Parcelable of the given class from [bundle], on every API level; null when the key is
 * absent or holds another type.
 */
fun <T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, clazz: Class<T>): T? =
    BundleCompat.getParcelable(bundle, key, clazz)
