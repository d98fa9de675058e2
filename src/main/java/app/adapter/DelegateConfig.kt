package app.adapter

/** The delegates of a [DelegatingAdapter], asked in this order which one shows an item. */
open class DelegateConfig<T>(vararg delegates: AdapterDelegate<out T>) {

    @Suppress("UNCHECKED_CAST")
    val delegates: List<AdapterDelegate<T>> = delegates.map { it as AdapterDelegate<T> }

    /** The index of the first delegate for [item]. */
    fun viewTypeOf(item: T): Int {
        val index = delegates.indexOfFirst { it.isForModel(item) }
        check(index >= 0) { "No adapter delegate for $item" }
        return index
    }
}
