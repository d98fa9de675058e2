/*
 * Compound view that wraps a switch together with a title, an optional "more" link and a
 * privacy-policy link, set up from XML attributes during init. The checked, enabled and clickable
 * state lives on the inner switch, and this view's own enabled, clickable and touch overrides
 * forward to it. That state is written to a Bundle on save and read back on restore. Link clicks
 * are only reported as URLs through urlClickListener, which the host sets.
 */
package com.taltatia.feature.privacy.ui

import extensions.onClick
import strings.StringRes
import privacyres.StyleableRes
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import privacybinding.PrivacyOptionsSwitchBinding

class PrivacyOptionsSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the URL to open. While it is null, link clicks do nothing; it is read at click
     * time, so it can be assigned after inflation.
     */
    var urlClickListener: ((String) -> Unit)? = null
    /**
     * Kept so setCheckedWithoutListener can reattach the same listener after detaching it.
     */
    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    private val switchView: CompoundButton
    /**
     * Assigned only when the title attribute is present; otherwise it stays null and setText does
     * nothing.
     */
    private var textView: TextView? = null

    init {
        PrivacyOptionsSwitchBinding.inflate(LayoutInflater.from(context), this, true).run {

            // Every attribute is read into a local before recycle(), because the typed array must
            // not be used after it is recycled.
            context.obtainStyledAttributes(attrs, StyleableRes.switchAttrs, 0, 0).run {
                val title = getString(StyleableRes.title)
                val moreLinkUrl = getString(StyleableRes.moreLinkUrl)
                val isChecked = getBoolean(StyleableRes.checked, false)
                val isEnabled = getBoolean(StyleableRes.enabled, true)
                val moreLinkHidden = getBoolean(StyleableRes.hideMoreLink, false)
                recycle()

                title?.let { dataProcessorSwitchText.text = it.also { textView = dataProcessorSwitchText } }

                if (moreLinkHidden) {
                    dataProcessorSwitchMoreLink.visibility = View.GONE
                    dataProcessorSwitchDivider.visibility = View.GONE
                } else {
                    dataProcessorSwitchMoreLink.visibility = View.VISIBLE
                    dataProcessorSwitchMoreLink.onClick {
                        // When no moreLinkUrl attribute is given, the "more" link opens the
                        // privacy-policy URL, the same one as the privacy link.
                        urlClickListener?.invoke(moreLinkUrl ?: context.getString(StringRes.privacyPolicyUrl))
                    }
                }

                dataProcessorSwitchPrivacyLink.onClick { urlClickListener?.invoke(context.getString(StringRes.privacyPolicyUrl)) }

                switchView = dataProcessorSwitch

                (switchView as SwitchCompat).isChecked = isChecked
                switchView.isEnabled = isEnabled
                // A generated id gives each instance's inner switch its own id instead of the
                // shared layout id, so several of these views in one hierarchy do not collide; the
                // switch state is restored through this view's own Bundle.
                switchView.id = View.generateViewId()
            }
        }
    }

    val isSwitchChecked: Boolean
        get() = switchView.isChecked

    /**
     * Both getters report the inner switch's state rather than the container's, matching the
     * setters further down.
     */
    override fun isClickable(): Boolean = switchView.isClickable

    override fun isEnabled(): Boolean = switchView.isEnabled

    /**
     * Expects the Bundle built by onSaveInstanceState, and the "superState" entry must be present
     * or the `!!` throws. Any other Parcelable goes to super unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val returnState: Parcelable?
        if (state is Bundle) {
            val bundle: Bundle = state
            returnState = bundle.getParcelable<Parcelable>("superState")!!

            switchView.isChecked = bundle.getBoolean("isChecked", false)
            switchView.isClickable = bundle.getBoolean("isClickable", true)
            switchView.isEnabled = bundle.getBoolean("isEnabled", true)
        } else {
            returnState = state
        }

        super.onRestoreInstanceState(returnState)
    }

    /**
     * Wraps the superclass state together with the switch's checked, clickable and enabled flags
     * under the keys that onRestoreInstanceState reads.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle: Bundle = Bundle()
        bundle.apply {
            bundle.putParcelable("superState", super.onSaveInstanceState())
            bundle.putBoolean("isChecked", switchView.isChecked)
            bundle.putBoolean("isClickable", switchView.isClickable)
            bundle.putBoolean("isEnabled", switchView.isEnabled)
        }
        return bundle
    }

    fun setChecked(isChecked: Boolean) {
        switchView.isChecked = isChecked
    }

    /**
     * Detaches the listener while setting the value, so no change callback fires. It then
     * reattaches the listener last passed to setOnCheckedChangeListener, or null if none was.
     */
    fun setCheckedWithoutListener(isChecked: Boolean) {
        val listener = checkedChangeListener
        switchView.setOnCheckedChangeListener(null)
        switchView.isChecked = isChecked
        switchView.setOnCheckedChangeListener(listener)
    }

    override fun setClickable(clickable: Boolean) {
        switchView.isClickable = clickable
    }

    override fun setEnabled(enable: Boolean) {
        switchView.isEnabled = enable
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        checkedChangeListener = listener
        switchView.setOnCheckedChangeListener(listener)
    }

    /**
     * Touch listeners attach to the inner switch, not to the container.
     */
    override fun setOnTouchListener(onTouchListener: OnTouchListener?) {
        switchView.setOnTouchListener(onTouchListener)
    }

    fun setText(id: Int) {
        textView?.setText(id)
    }
}
