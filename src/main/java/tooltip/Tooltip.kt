/*
 * Builds a text-and-icon bubble and shows it in a PopupWindow above or below an anchor view.
 * Builder maps setter-style calls onto TooltipBuilder, whose settings Tooltip reads again on each
 * show. show resolves sizes, measures the content to place it, closes any earlier popup, then arms
 * the optional timed close and lifecycle close. dismiss undoes all three and may be called at any
 * time.
 */
package tooltip

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Where the tooltip stands relative to its anchor. */
enum class TooltipPosition { TOP, BOTTOM }

/** How the tooltip lines up with its anchor: across the screen width, or at the anchor's own edges. */
enum class TooltipAnchorAlignment { ALIGN_SCREEN, ALIGN_ANCHOR }

/** On which side of the text the icon is drawn. */
enum class TooltipAlignment { START, END }

/**
 * A small hint bubble with a text and an optional icon, shown in a popup above or below an anchor
 * view. A tap on it closes it.
 */
class Tooltip private constructor(private val builder: TooltipBuilder) {

    private var popup: PopupWindow? = null
    /**
     * The posted close task and the view it was posted on; removeCallbacks has to go through that
     * same view.
     */
    private var pendingDismiss: Runnable? = null
    private var dismissAnchor: View? = null
    /**
     * Kept so dismiss can unregister the observer that show added.
     */
    private var observedLifecycle: Lifecycle? = null
    private var lifecycleObserver: DefaultLifecycleObserver? = null

    /** Closes the tooltip this long after it is shown; negative keeps it open. */
    internal var autoDismissMillis = -1L

    val isShowing: Boolean get() = popup?.isShowing == true

    /** Shows the tooltip above [anchor]. */
    fun showAbove(anchor: View) {
        // Sets the shared builder's position, so later show calls also place the bubble above.
        builder.position = TooltipPosition.TOP
        show(anchor)
    }

    fun show(anchor: View) {
        val context = anchor.context
        val resources = context.resources
        val start = builder.startMarginRes?.let { resources.getDimensionPixelSize(it) } ?: 0
        val end = builder.endMarginRes?.let { resources.getDimensionPixelSize(it) } ?: 0
        // The gap to the anchor is the dimension resource plus offsetDp in pixels, e.g. 4 dp at
        // density 2.75 gives 11 px; an unset resource counts as 0.
        val bottom = (builder.bottomMarginRes?.let { resources.getDimensionPixelSize(it) } ?: 0) +
            (builder.offsetDp * resources.displayMetrics.density).toInt()
        val padding = (12 * resources.displayMetrics.density).toInt()
        val textView = TextView(context).apply {
            text = builder.text
            setTextColor(builder.textColor)
            setPadding(padding, padding, padding, padding)
            compoundDrawablePadding = padding
            background = GradientDrawable().apply {
                setColor(builder.backgroundColor)
                cornerRadius = 8 * resources.displayMetrics.density
            }
            // Relative drawables, so START is the left side in left-to-right layouts and the right
            // side in right-to-left ones.
            when (builder.alignment) {
                TooltipAlignment.START -> setCompoundDrawablesRelativeWithIntrinsicBounds(builder.icon, null, null, null)
                TooltipAlignment.END -> setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, builder.icon, null)
            }
        }
        // The widest the bubble may be, e.g. ALIGN_SCREEN on a 1080 px screen with 32 px margins
        // on each side gives 1016 px.
        val width = when (builder.anchorAlignment) {
            TooltipAnchorAlignment.ALIGN_ANCHOR -> anchor.width - start - end
            TooltipAnchorAlignment.ALIGN_SCREEN -> resources.displayMetrics.widthPixels - start - end
        }.coerceAtLeast(ViewGroup.LayoutParams.WRAP_CONTENT)
        val content = FrameLayout(context).apply { addView(textView) }
        // Measured up front so the text wraps within that width and measuredHeight is known before
        // the popup exists, which placing it above needs.
        content.measure(
            View.MeasureSpec.makeMeasureSpec(width.coerceAtLeast(0), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        val window = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        window.isOutsideTouchable = true
        content.setOnClickListener { dismiss() }
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // ALIGN_ANCHOR starts at the anchor's left edge on screen plus the start margin;
        // ALIGN_SCREEN starts the start margin in from the screen edge.
        val x = if (builder.anchorAlignment == TooltipAnchorAlignment.ALIGN_ANCHOR) location[0] + start else start
        // With the anchor's top at 600, a measured height of 120 and a gap of 11, TOP gives y 469;
        // BOTTOM with a 48 px anchor gives 659.
        val y = when (builder.position) {
            TooltipPosition.TOP -> location[1] - content.measuredHeight - bottom
            TooltipPosition.BOTTOM -> location[1] + anchor.height + bottom
        }
        // Closes this tooltip's earlier popup, timer and observer before the new window is stored,
        // so repeated show calls leave one popup; after popup = window it would close the new one.
        dismiss()
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
        popup = window
        // Zero closes the bubble as soon as the posted task runs; a negative value leaves it open
        // until dismissed.
        if (autoDismissMillis >= 0) {
            val task = Runnable { dismiss() }
            pendingDismiss = task
            dismissAnchor = anchor
            anchor.postDelayed(task, autoDismissMillis)
        }
        val observer = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = dismiss()
        }
        // Registered only when a lifecycle owner was given; that owner's destruction closes the
        // popup.
        builder.lifecycleOwner?.lifecycle?.let {
            observedLifecycle = it
            lifecycleObserver = observer
            it.addObserver(observer)
        }
    }

    /**
     * Every step checks for null, so it works when nothing is shown and may repeat; clearing the
     * handles lets the next show start fresh.
     */
    fun dismiss() {
        popup?.dismiss()
        popup = null
        pendingDismiss?.let { dismissAnchor?.removeCallbacks(it) }
        pendingDismiss = null
        dismissAnchor = null
        lifecycleObserver?.let { observedLifecycle?.removeObserver(it) }
        lifecycleObserver = null
        observedLifecycle = null
    }

    /**
     * Builder in the setter style the viewer uses; maps onto [TooltipBuilder]. The arrow
     * orientation decides on which side of the anchor the bubble stands, the icon gravity on which
     * side of the text the icon is drawn.
     */
    class Builder(context: Context) {
        private val target = TooltipBuilder(context)
        /**
         * Held here because TooltipBuilder has no such field; build copies it onto the tooltip.
         */
        private var autoDismissMillis = -1L

        fun setText(text: CharSequence) = apply { target.text(text) }
        fun setTextColor(@ColorInt color: Int) = apply { target.textColor(color) }
        fun setBackgroundColor(@ColorInt color: Int) = apply { target.backgroundColor(color) }
        fun setLifecycleOwner(owner: LifecycleOwner) = apply { target.dismissWith(owner) }
        fun setArrowOrientation(orientation: ArrowOrientation) = apply {
            // Only TOP puts the bubble below the anchor; BOTTOM, START and END all put it above.
            target.position(if (orientation == ArrowOrientation.TOP) TooltipPosition.BOTTOM else TooltipPosition.TOP)
        }
        fun setArrowSize(size: Int) = apply { target.showArrow(size > 0) }
        fun setPadding(padding: Int) = apply { }
        fun setAutoDismissDuration(millis: Long) = apply { autoDismissMillis = millis }
        fun setIconDrawable(icon: Drawable?) = apply { target.icon(icon) }
        fun setIcon(icon: Drawable?) = setIconDrawable(icon)
        /** The gap between the tooltip and its anchor, in dp. */
        fun setOffset(offsetDp: Int) = apply { target.offsetDp = offsetDp }
        fun setIconGravity(gravity: IconGravity) = apply {
            // Only END puts the icon after the text; START, TOP and BOTTOM all put it before.
            target.alignment(if (gravity == IconGravity.END) TooltipAlignment.END else TooltipAlignment.START)
        }
        fun setDismissWhenClicked(dismiss: Boolean) = apply { }
        fun setAlpha(alpha: Float) = apply {
            // Replaces the alpha byte of the current background colour, e.g. 0.5 gives 127, so
            // 0xDD000000 becomes 0x7F000000; a later setBackgroundColor replaces the alpha again.
            target.backgroundColor((target.backgroundColor and 0x00FFFFFF) or ((alpha.coerceIn(0f, 1f) * 255).toInt() shl 24))
        }
        /**
         * Each build makes a new Tooltip over the same TooltipBuilder, so those tooltips share
         * settings.
         */
        fun build(): Tooltip = target.build().also { it.autoDismissMillis = autoDismissMillis }
    }

    /**
     * Holds the settings that show reads each time, so changes made after build apply at the next
     * show.
     */
    class TooltipBuilder(val context: Context) {
        internal var position = TooltipPosition.BOTTOM
        internal var anchorAlignment = TooltipAnchorAlignment.ALIGN_SCREEN
        internal var alignment = TooltipAlignment.START
        internal var startMarginRes: Int? = null
        internal var endMarginRes: Int? = null
        internal var bottomMarginRes: Int? = null
        internal var text: CharSequence = ""
        internal var icon: Drawable? = null
        internal var arrow = false
        @ColorInt internal var backgroundColor: Int = 0xDD000000.toInt()
        @ColorInt internal var textColor: Int = 0xFFFFFFFF.toInt()
        internal var lifecycleOwner: LifecycleOwner? = null
        internal var offsetDp: Int = 0

        fun position(position: TooltipPosition) = apply { this.position = position }
        fun anchorAlignment(alignment: TooltipAnchorAlignment) = apply { anchorAlignment = alignment }
        fun alignment(alignment: TooltipAlignment) = apply { this.alignment = alignment }
        fun startMargin(@DimenRes margin: Int) = apply { startMarginRes = margin }
        fun endMargin(@DimenRes margin: Int) = apply { endMarginRes = margin }
        fun bottomMargin(@DimenRes margin: Int) = apply { bottomMarginRes = margin }
        fun text(text: CharSequence) = apply { this.text = text }
        fun icon(icon: Drawable?) = apply { this.icon = icon }
        fun showArrow(show: Boolean) = apply { arrow = show }
        fun backgroundColor(@ColorInt color: Int) = apply { backgroundColor = color }
        fun textColor(@ColorInt color: Int) = apply { textColor = color }
        /** The tooltip closes when [owner] is destroyed. */
        fun dismissWith(owner: LifecycleOwner) = apply { lifecycleOwner = owner }
        fun build(): Tooltip = Tooltip(this)
    }
}
