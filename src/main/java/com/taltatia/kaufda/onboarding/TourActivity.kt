package com.taltatia.kaufda.onboarding

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.taltatia.feature.common.activity.BaseActivity
import com.taltatia.feature.notifications.onboarding.domain.usecase.ShouldShowCustomNotificationPermissionScreenUseCase
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import logging.Logger
import onboarding.CustomNotificationPermissionFragment
import onboarding.PermissionResultListener
import org.koin.core.component.inject
import settings.AppSettings

/**
 * The onboarding: shows the feature tour ([TourFragment]) on the first start. When the user confirms
 * its last page, the push notification prompt follows where its rules want it
 * ([CustomNotificationPermissionFragment], whose allow button asks for the permission); then the
 * onboarding is marked as done and the home screen opens.
 */
class TourActivity : BaseActivity(), PermissionResultListener {

    private val appSettings: AppSettings by inject()
    private val shouldShowPermissionScreen: ShouldShowCustomNotificationPermissionScreenUseCase by inject()
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { completeOnboarding() }

    override fun configureNavigationNode() {
        navigationNodeController.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a re-creation the fragment manager restores the tour itself
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, TourFragment())
                .commit()
        }
    }

    /** Called when the tour ends: the push notification prompt where it is due, else the end. */
    fun finishOnboarding() {
        if (shouldShowPermissionScreen.shouldShowPermissionScreen()) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CustomNotificationPermissionFragment.create())
                .commit()
        } else {
            completeOnboarding()
        }
    }

    override fun onPermissionResult(allow: Boolean) {
        if (allow) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            completeOnboarding()
        }
    }

    /**
     * Marks the onboarding as done, so the next start goes straight home, and opens the
     * [HomeActivity].
     */
    private fun completeOnboarding() {
        Logger.debug("Onboarding completed")
        appSettings.onboarding().setCompleted()
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }
}
