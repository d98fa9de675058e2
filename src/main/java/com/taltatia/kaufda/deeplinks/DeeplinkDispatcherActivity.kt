/*
 * Receives deeplink intents, records a tracking event for each one, and then either lets
 * navController open the URL or resolves it into an Intent through DeeplinkResolver. It falls back
 * to SplashActivity when resolving throws or returns null. onCreate and onNewIntent share one
 * path: track, then dispatchDeeplink. Every branch ends in finish(), so the activity lives only
 * long enough to redirect. When the launched intent carries a FavoriteParams extra, a favorite is
 * added in a background coroutine that outlives the activity.
 */
package com.taltatia.kaufda.deeplinks

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.brochure7.FavoriteSourceId
import app.brochure7.SourceType
import app.compat.getParcelableExtraCompat
import app.deeplink.DeeplinkResolver
import app.favoritefeedback.showFavoriteAddedFeedback
import app.favorites.FavoriteParams
import app.feedback.FeedbackNotifier
import app.tracking5.DeeplinkReceivedEvent
import tracking.TrackingEventNotifier
import logging.Logger
import com.taltatia.feature.common.activity.BaseActivity
import com.taltatia.kaufda.SplashActivity
import app.usecase.IsInternalTrackingEnabledUseCase
import favorites.usecase.AddFavoriteUseCase
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * An Activity which receives deeplinks from other apps, resolves them
 * and launches the resulting screen, falling back to the SplashActivity.
 */
internal class DeeplinkDispatcherActivity : BaseActivity(), KoinComponent {

    private val deeplinkParser by inject<DeeplinkResolver>()
    private val trackingEventNotifier by inject<TrackingEventNotifier>()
    private val favoritesService by inject<AddFavoriteUseCase>()
    private val sessionChecker by inject<IsInternalTrackingEnabledUseCase>()
    private val errorDisplayer by inject<FeedbackNotifier>()
    /**
     * Set to true once a resolved or splash intent has been started; onDestroy clears it again.
     */
    private var redirected = false

    private fun handleFavoriteParams(params: FavoriteParams?) {
        if (params == null) return
        val type = params.type
        val id = params.id
        val extra = params.extra

        // The favorite is added only when sessionChecker returns true. A retailer favorite uses
        // SourceType.PUBLISHER and a product favorite uses SourceType.SEARCH. Feedback is shown
        // only when getOrNull yields a non-null value.
        val block: suspend () -> Unit = {
            if (sessionChecker()) {
                val offer = when (type) {
                    FavoriteParams.Type.AddRetailerFavorite -> {
                        favoritesService.addFavorite(FavoriteSourceId(SourceType.PUBLISHER, id), extra).getOrNull()
                    }
                    FavoriteParams.Type.AddProductFavorite -> {
                        favoritesService.addFavorite(FavoriteSourceId(SourceType.SEARCH, id), extra).getOrNull()
                    }
                }
                if (offer != null) {
                    errorDisplayer.showFavoriteAddedFeedback(id)
                }
            }
        }
        // GlobalScope keeps the work running after finish() destroys this activity, where a
        // lifecycle-bound scope would cancel it.
        @OptIn(DelicateCoroutinesApi::class)
        GlobalScope.launch {
            block.invoke()
        }
    }

    override fun configureNavigationNode() {
        navigationNodeController.setVisible(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch intent goes through the same handling as later deeplinks delivered to an
        // existing instance.
        onNewIntent(intent)
    }

    override fun onDestroy() {
        Logger.debug("onDestroy")
        if (redirected) {
            redirected = false
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val extras = intent.extras
        Logger.debug("onNewIntent " + (extras ?: "null"))

        trackingEventNotifier.track(DeeplinkReceivedEvent(intent))

        // handle the deeplink
        Logger.debug("Received deeplink [${intent.dataString}]")
        dispatchDeeplink(intent)
    }

    private fun dispatchDeeplink(intent: Intent) {
        // A missing data string becomes empty. If navController handles the URL, the activity
        // finishes without running the resolver.
        if (navController.openUrl(intent.dataString ?: "", openInBrowser = false)) {
            finish()
            return
        }

        lifecycleScope.launchWhenCreated {
            // Start deeplink processing for everything that is not WebUrl
            val deeplinkIntentResult = try {
                deeplinkParser.resolveDeeplink(this@DeeplinkDispatcherActivity, intent)
            } catch (t: Throwable) {
                Logger.error(t, "Could not parse deeplink " + intent)
                null
            }

            // Let pending task complete their work
            yield()
            Logger.debug("Parsed deeplink " + deeplinkIntentResult?.extras)

            if (deeplinkIntentResult != null) {
                launchParsedIntent(deeplinkIntentResult)
                redirected = true
                finish()
            } else {
                redirectToSplash()
            }
        }
    }

    private fun redirectToSplash() {
        val splashIntent = Intent(this, SplashActivity::class.java)
        launchParsedIntent(splashIntent)
        redirected = true
        finish()
    }

    private fun launchParsedIntent(intent: Intent) {
        // CLEAR_TOP removes activities above an existing instance of the target, and NO_ANIMATION
        // suppresses the transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        Logger.debug("launchParsedIntent #" + (intent.action ?: "null"))
        // The favorite request starts before the target activity and does not block it; the intent
        // is started in both branches.
        if (intent.hasExtra("favoriteServiceData")) {
            val extra = intent.getParcelableExtraCompat("favoriteServiceData", FavoriteParams::class.java)
            handleFavoriteParams(extra)
            startActivity(intent)
        } else {
            startActivity(intent)
        }
    }
}
