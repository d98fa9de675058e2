/*
 * Single-method callback binding an item of type T, at a given position, to an image view.
 */
package image.view

import com.taltatia.images.view.TaltatiaImageView

fun interface ImageItemBinder<T> {

    fun bind(item: T, imageView: TaltatiaImageView, position: Int)
}
