package com.taltatia.kaufda.navigation

import com.taltatia.feature.common.activity.BaseActivity

/**
 * Base of the app's own navigation hosts (home, brochure viewer, web pages): activities that are
 * opened through the NavigationController and receive new destinations while they are shown.
 */
abstract class BaseNavigationActivity : BaseActivity()
