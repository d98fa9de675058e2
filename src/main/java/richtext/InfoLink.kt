package richtext

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

/** [text] followed by " [linkText]", where a tap on the link text runs [onClick]. */
fun appendInfoLink(text: String, linkText: String, onClick: () -> Unit): CharSequence {
    val builder = SpannableStringBuilder(text)
    if (text.isNotEmpty()) builder.append(' ')
    val start = builder.length
    builder.append(linkText)
    builder.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        },
        start,
        builder.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
    return builder
}
