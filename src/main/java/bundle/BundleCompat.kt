package bundle

import android.os.Bundle
import android.os.Parcelable

/** Reads a parcelable of [clazz] from [bundle] on every API level. */
fun <T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, clazz: Class<T>): T? =
    app.compat.getParcelableCompat(bundle, key, clazz)
