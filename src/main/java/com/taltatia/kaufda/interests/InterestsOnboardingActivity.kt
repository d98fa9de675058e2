package com.taltatia.kaufda.interests

import com.taltatia.feature.common.activity.BaseActivity

/**
 * The interest picker shown as an onboarding step, opened by the "interestPicker" deeplink. The
 * picker itself is not part of the project; the screen only opens.
 */
class InterestsOnboardingActivity : BaseActivity()
