package com.taltatia.feature.common.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that, when its text runs past its maximum lines, cuts the text on the last line
 * and ends it with "…" and a "read more" text.
 */
class ReadMoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var moreText: CharSequence? = null
    private var fullText: CharSequence = ""
    private var truncating = false
    private var truncated = false

    /** The text shown after "…" when the text is cut. */
    fun setMoreText(moreText: CharSequence) {
        this.moreText = moreText
        requestLayout()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!truncating) {
            fullText = text ?: ""
            truncated = false
        }
        super.setText(text, type)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val more = moreText ?: return
        val layout = layout ?: return
        if (maxLines <= 0 || layout.lineCount <= maxLines || truncated) return

        val suffix = TextUtils.concat("… ", more)
        val suffixWidth = paint.measureText(suffix, 0, suffix.length)
        val lineStart = layout.getLineStart(maxLines - 1)
        var cut = layout.getLineEnd(maxLines - 1)
        while (cut > lineStart && paint.measureText(fullText, lineStart, cut) + suffixWidth > layout.width) cut--

        truncating = true
        text = TextUtils.concat(fullText.subSequence(0, cut).trimEnd(), suffix)
        truncating = false
        truncated = true
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
