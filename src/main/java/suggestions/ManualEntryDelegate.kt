package suggestions

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate

/**
 * A search term the user typed rather than one from the history; a tap calls [onClick].
 */
class ManualEntryDelegate(
    private val onClick: () -> Unit,
) : AdapterDelegate<SearchSuggestionItem> {

    override fun isForModel(adapterModel: SearchSuggestionItem): Boolean =
        adapterModel is SearchSuggestion && !adapterModel.isFromHistory

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
        }
        return ViewHolder(text)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: SearchSuggestionItem, payloads: List<Any>) {
        (viewHolder.itemView as TextView).text = model.query.term
        viewHolder.itemView.setOnClickListener { onClick() }
    }

    private class ViewHolder(view: TextView) : RecyclerView.ViewHolder(view)
}
