/*
 * Shows a list of values in a RecyclerView, one row per value, with each row's text taken from the
 * value's toString and a tap on the row passed to the listener together with that value.
 */
package app.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.WidgetItemBinding
import app.adapter.ItemClickListener
import app.adapter.onItemClick
import app.common.setOnClick

class ItemListAdapter<in V>(
    data: List<V>,
    private val listener: ItemClickListener<V>
) : RecyclerView.Adapter<ItemListAdapter.ItemViewHolder2>() {

    private val items = data

    override fun onBindViewHolder(holder: ItemViewHolder2, position: Int) {
        val item = items[position]
        item.let {
            // The click handler is set again on every bind, so a recycled row reports the value it
            // now shows.
            holder.itemView.setOnClick { listener.onItemClick(item) }
            holder.textView.text = it.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder2 {
        val binding = WidgetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder2(binding)
    }

    override fun getItemCount(): Int = items.size

    class ItemViewHolder2(binding: WidgetItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val textView = binding.moreText
    }
}
