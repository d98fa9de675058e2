package tooltips

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan

/** The text followed by a small info mark, which tells that the line can be explained. */
fun String.configureTooltip(): CharSequence =
    SpannableStringBuilder(this).apply {
        val start = length
        append(" \u24D8")
        setSpan(RelativeSizeSpan(0.8f), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
