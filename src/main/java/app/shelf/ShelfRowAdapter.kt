package app.shelf

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The adapter of a horizontal row inside a shelf card (superbanners, cashback offers, blog
 * articles, topic items): [inflate] makes a view binding per item, [bind] shows item and position in it.
 */
internal class ShelfRowAdapter<T, B : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> B,
    private val bind: (B, T, Int) -> Unit,
) : RecyclerView.Adapter<ShelfRowAdapter.Holder<B>>() {

    var items: List<T> = emptyList()
        @android.annotation.SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<B> =
        Holder(inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder<B>, position: Int) = bind(holder.binding, items[position], position)

    override fun getItemCount(): Int = items.size
}
