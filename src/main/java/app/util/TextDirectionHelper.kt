package app.util

import android.widget.TextView
import androidx.core.text.BidiFormatter

/**
 * Shows texts whose direction may differ from the layout's (addresses, names) without mixing up
 * the order of their parts.
 */
object TextDirectionHelper {

    fun setText(textView: TextView, text: CharSequence?) {
        textView.text = text?.let { BidiFormatter.getInstance().unicodeWrap(it) }
    }
}
