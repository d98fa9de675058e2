package textutils

import android.text.SpannableStringBuilder

/**
 * Joins styled texts, keeping their spans.
 */
class SpannableUtils {

    /** The [parts] one per line; an empty list gives an empty text. */
    fun join(parts: List<CharSequence>): CharSequence =
        parts.foldIndexed(SpannableStringBuilder()) { index, builder, part ->
            if (index > 0) builder.append(SEPARATOR)
            builder.append(part)
        }

    private companion object {
        const val SEPARATOR = "\n"
    }
}
