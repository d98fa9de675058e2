package com.taltatia.kaufda.util

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.taltatia.kaufda.R

/**
 * A full-screen error: a title, a message and one call-to-action button whose action the screen
 * sets for the error it shows.
 */
class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The kinds of error, each with its texts. */
    enum class ViewType(
        @StringRes val title: Int,
        @StringRes val message: Int,
        @StringRes val cta: Int,
    ) {
        NoInternet(R.string.error_no_internet_title, R.string.error_no_internet_message, R.string.retry),
        NoContent(R.string.error_no_content_title, R.string.error_no_content_message, R.string.error_no_content_cta),
        ApiError(R.string.error_api_title, R.string.general_error_generic_error_message, R.string.retry),
    }

    /** The errors a screen can show through [setState]. */
    enum class State(val viewType: ViewType) {
        NoInternet(ViewType.NoInternet),
        ApiError(ViewType.ApiError),
    }

    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 20f
    }
    private val messageView = TextView(context).apply {
        gravity = Gravity.CENTER
    }
    private val ctaButton = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = (24 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(ctaButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setViewType(ViewType.ApiError)
    }

    fun setViewType(viewType: ViewType) {
        titleView.setText(viewType.title)
        messageView.setText(viewType.message)
        ctaButton.setText(viewType.cta)
    }

    fun setState(state: State) = setViewType(state.viewType)

    /** The action of the button; it receives the clicked button. */
    fun setCtaAction(action: (View) -> Unit) {
        ctaButton.setOnClickListener { action(it) }
    }
}
