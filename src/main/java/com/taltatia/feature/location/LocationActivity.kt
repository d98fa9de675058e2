/*
 * Shows the Compose location screen inside the app theme and closes with RESULT_OK once the view
 * model reports a chosen location.
 */
package com.taltatia.feature.location

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import app.location.ui.LocationScreen
import kotlinx.coroutines.launch
import location.LocationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

/**
 * Hosts the location screen; closes with RESULT_OK once the user picked a location.
 */
class LocationActivity : ComponentActivity() {

    private val viewModel: LocationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                LocationScreen(viewModel)
            }
        }
        lifecycleScope.launch {
            // Collected in lifecycleScope, so the collection ends when the activity is destroyed.
            // Each emitted value sets the result and finishes the screen.
            viewModel.locationChosen.collect {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
