package privacyres

import com.taltatia.kaufda.R

/**
 * The attributes of the privacy options switch (res/values/attrs.xml) and their indices in
 * [switchAttrs].
 */
object StyleableRes {
    val switchAttrs: IntArray = R.styleable.PrivacyOptionsSwitchView
    val title: Int = R.styleable.PrivacyOptionsSwitchView_title
    val moreLinkUrl: Int = R.styleable.PrivacyOptionsSwitchView_moreLinkUrl
    val checked: Int = R.styleable.PrivacyOptionsSwitchView_android_checked
    val enabled: Int = R.styleable.PrivacyOptionsSwitchView_android_enabled
    val hideMoreLink: Int = R.styleable.PrivacyOptionsSwitchView_hideMoreLink
}
