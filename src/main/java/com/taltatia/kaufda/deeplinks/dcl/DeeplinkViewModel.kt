package com.taltatia.kaufda.deeplinks.dcl

import androidx.lifecycle.ViewModel
import app.feedback.FeedbackNotifier
import app.usecase.IsInternalTrackingEnabledUseCase
import favorites.usecase.AddFavoriteUseCase
import tracking.TrackingEventNotifier

/**
 * The view model of the deeplinks that add a favorite.
 */
class DeeplinkViewModel(
    private val trackingEventNotifier: TrackingEventNotifier,
    private val addFavoriteUseCase: AddFavoriteUseCase,
    private val isInternalTrackingEnabledUseCase: IsInternalTrackingEnabledUseCase,
    private val feedbackNotifier: FeedbackNotifier,
) : ViewModel()
