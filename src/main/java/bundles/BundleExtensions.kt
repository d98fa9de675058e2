package bundles

import android.os.Bundle
import android.os.Parcelable
import app.compat.getParcelableCompat

/** The Parcelable of [clazz] under [key], on every API level; null when absent or of another type. */
fun <T : Parcelable> Bundle.parcelable(key: String, clazz: Class<T>): T? = getParcelableCompat(this, key, clazz)
