package app.delegates

/** The delegates of a list adapter, as the carousel rows name them. */
typealias AdapterDelegatesManager<T> = app.adapter.DelegateConfig<T>

/** Told when the store location line of a list item is tapped. */
typealias LocationClickListener<T> = adapter.LocationClickListener<T>
