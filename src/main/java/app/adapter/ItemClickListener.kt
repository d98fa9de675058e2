package app.adapter

import androidx.recyclerview.widget.RecyclerView

/** Told when the user taps a list item, with the item's adapter position. */
fun interface ItemClickListener<T> {
    fun onItemClick(item: T, itemPosition: Int)
}

/** A tap whose position does not matter. */
fun <T> ItemClickListener<T>.onItemClick(item: T) = onItemClick(item, RecyclerView.NO_POSITION)

/** The tap on [model] at [adapterPosition], as some lists name the two. */
fun <T> ItemClickListener<T>.onItemClick(model: T, adapterPosition: Int) = onItemClick(model, adapterPosition)
