package app.brochure

// Copies the map in its order, leaving out entries whose value is null.
fun <K, V : Any> Map<K, V?>.withoutNullValues(): Map<K, V> {
    val result = LinkedHashMap<K, V>()
    for ((key, value) in entries) {
        // A null value drops the key entirely instead of keeping it.
        if (value != null) {
            result[key] = value
        }
    }
    return result
}
