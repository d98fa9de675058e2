package com.taltatia.kaufda.navigation

import com.taltatia.navigation.NavigationController

/**
 * The app's navigation service on the [NavigationController].
 */
class NavigationService(
    private val navigationController: NavigationController,
)
