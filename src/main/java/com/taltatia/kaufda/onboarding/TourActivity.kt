package com.taltatia.kaufda.onboarding

import android.content.Intent
import android.os.Bundle
import com.taltatia.feature.common.activity.BaseActivity
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import logging.Logger
import org.koin.core.component.inject
import settings.AppSettings

/**
 * The onboarding: shows the feature tour ([TourFragment]) on the first start. When the user confirms
 * its last page, the onboarding is marked as done and the home screen opens.
 */
class TourActivity : BaseActivity() {

    private val appSettings: AppSettings by inject()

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

    /**
     * Marks the onboarding as done, so the next start goes straight home, and opens the
     * [HomeActivity].
     */
    fun finishOnboarding() {
        Logger.debug("Onboarding completed")
        appSettings.onboarding().setCompleted()
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }
}
