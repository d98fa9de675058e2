/*
 * Builds a vertical LinearLayout inside a ScrollView and fills it with one TextView per row.
 * Subclasses pass rows through setRows, either before or after the view exists. The rows list
 * outlives the view, but column holds the layout only between onCreateView and onDestroyView. So
 * render does nothing while there is no view, and onCreateView calls it again to show rows that
 * were set earlier.
 */
package viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Base of the viewer's simple panels: a scrolling column of text rows, each optionally tappable.
 */
abstract class TextListFragment : Fragment() {

    /**
     * Null before onCreateView and after onDestroyView, so the fragment holds no reference to a
     * destroyed view hierarchy.
     */
    private var column: LinearLayout? = null
    /**
     * Each row is its text and an optional action; a row whose action is null gets no click
     * listener.
     */
    private var rows: List<Pair<String, (() -> Unit)?>> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container's context, so that rows take the theme of the place they are shown in
        val context = container?.context ?: inflater.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column = list
        render()
        return ScrollView(context).apply { addView(list) }
    }

    override fun onDestroyView() {
        column = null
        super.onDestroyView()
    }

    protected fun setRows(rows: List<Pair<String, (() -> Unit)?>>) {
        this.rows = rows
        render()
    }

    private fun render() {
        val list = column ?: return
        // Every render rebuilds all rows, so a later setRows fully replaces the earlier ones.
        list.removeAllViews()
        // Converts 16dp to pixels: at density 2.0 this gives 32 px at the sides and 16 px above
        // and below.
        val padding = (16 * list.resources.displayMetrics.density).toInt()
        rows.forEach { (text, onClick) ->
            list.addView(
                TextView(list.context).apply {
                    this.text = text
                    setPadding(padding, padding / 2, padding, padding / 2)
                    onClick?.let { action -> setOnClickListener { action() } }
                },
            )
        }
    }
}
