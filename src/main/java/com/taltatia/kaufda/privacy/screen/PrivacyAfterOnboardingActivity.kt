package com.taltatia.kaufda.privacy.screen

import com.taltatia.feature.common.activity.BaseActivity

/**
 * The privacy options screen after onboarding, opened by the "privacy/more" and
 * "privacy/personalize" routes (with PrivacyOptionsParams) and the "gdpr/cmp" deeplink. Its
 * consent options belong to the consent (CMP) SDK, which is not rebuilt; the screen only opens.
 */
class PrivacyAfterOnboardingActivity : BaseActivity()
