package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates and binds the view holders of one kind of list item for a [DelegatingAdapter].
 *
 * The delegates of the app name these four steps differently, so each step is offered under
 * each of its names; a delegate overrides one name per step and the others lead to it.
 */
interface AdapterDelegate<T> {

    // Which items this delegate shows.
    fun isForModel(adapterModel: T): Boolean = isForViewType(adapterModel)
    fun isForViewType(adapterModel: T): Boolean = canHandle(adapterModel)
    fun canHandle(adapterModel: T): Boolean = isSupported(adapterModel)
    fun isSupported(adapterModel: T): Boolean = isPlaceholder(adapterModel)
    fun isPlaceholder(adapterModel: T): Boolean = false

    // A new view holder.
    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = onCreateViewHolder(parent)
    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        throw IllegalStateException("${javaClass.name} creates no view holder")

    // Shows an item in a view holder.
    fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: T, payloads: List<Any>) =
        onBindViewHolder(viewHolder, model, payloads)
    fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: T, payloads: List<Any>) {
        throw IllegalStateException("${javaClass.name} binds no view holder")
    }

    // The item a view holder shows.
    fun getModel(viewHolder: RecyclerView.ViewHolder): T? = getItem(viewHolder)
    fun getItem(viewHolder: RecyclerView.ViewHolder): T? = extractModel(viewHolder)
    fun extractModel(viewHolder: RecyclerView.ViewHolder): T? = getItemFromViewHolder(viewHolder)
    fun getItemFromViewHolder(viewHolder: RecyclerView.ViewHolder): T? = null
}
