package com.taltatia.kaufda.interests

import com.taltatia.feature.common.activity.BaseActivity

/**
 * The interest picker opened from the settings, by the "interestPicker/<any>" deeplink. The
 * picker itself is not part of the project; the screen only opens.
 */
class InterestsSettingsActivity : BaseActivity()
