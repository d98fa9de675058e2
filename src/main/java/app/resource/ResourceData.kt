package app.resource

import resource.Resource

/** The loaded data, or null while loading or after a failure. */
fun <T> Resource<T>.dataOrNull(): T? = (this as? Resource.Success<T>)?.data
