package com.taltatia.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger
import java.lang.ref.WeakReference

/**
 * Opens screens: resolves [LaunchParams] (by their class) or a route url against the
 * [NavigationGraph] and starts the destination's intent. A fragment destination is started in
 * the fragment host activity (com.taltatia.navigation.ui.FragmentHostActivity); a handler destination gets a [DeeplinkRequest].
 * Started from an activity context the screen joins its task, otherwise it starts a new task.
 */
open class NavigationController(
    private val context: Context,
    private val navigationGraph: NavigationGraph,
) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The image the next opened activity takes over in a shared-element transition (by its transition name). */
    private var transitionView: WeakReference<View>? = null

    /** Remembers [view] as the image the next screen opened by this controller starts its transition from. */
    fun setTransitionView(view: View) {
        transitionView = WeakReference(view)
    }

    /** Opens the screen of [params]; true if a destination was found for it. */
    fun navigate(
        params: LaunchParams,
        paramsClass: Class<out LaunchParams>,
        optionalBundle: Bundle?,
        lifecycle: Lifecycle?,
        animation: NavigationAnimation,
    ): Boolean {
        val destination = navigationGraph.destinationFor(paramsClass)
        if (destination != null) {
            whenStarted(lifecycle) { open(destination, null, params, optionalBundle, animation) }
            return true
        }
        // Params without a registered class are opened through their route url.
        val parsedUrl = parse(params.url)
        val found = navigationGraph.find(parsedUrl)
        if (found == null) {
            Logger.warning("No destination for ${paramsClass.name} (${params.url})")
            return false
        }
        whenStarted(lifecycle) { open(found.first, found.second, params, optionalBundle, animation, parsedUrl) }
        return true
    }

    fun open(
        params: LaunchParams,
        paramsClass: Class<out LaunchParams>,
        optionalBundle: Bundle?,
        lifecycle: Lifecycle?,
        animation: NavigationAnimation,
    ): Boolean = navigate(params, paramsClass, optionalBundle, lifecycle, animation)

    /** Opens the destination whose route matches [url]; true if one matched. */
    fun navigate(url: String, animation: NavigationAnimation = NavigationAnimation.DEFAULT): Boolean {
        val parsedUrl = parse(url)
        val found = navigationGraph.find(parsedUrl)
        if (found == null) {
            Logger.warning("No destination for url $url")
            return false
        }
        val (destination, match) = found
        val params = destination.mapper?.invoke(parsedUrl)
        open(destination, match, params, null, animation, parsedUrl)
        return true
    }

    /**
     * Opens [url], a link from outside the app (an external deeplink or web link), with the route
     * that accepts it. Without one, a web link opens in the browser if [openInBrowser]. True if the
     * link was opened.
     */
    fun openUrl(url: String, openInBrowser: Boolean = true): Boolean {
        if (url.isBlank()) return false
        val parsedUrl = parse(url)
        val found = navigationGraph.findExternal(parsedUrl)
        if (found != null) {
            val (destination, match) = found
            open(destination, match, destination.mapper?.invoke(parsedUrl), null, NavigationAnimation.DEFAULT, parsedUrl)
            return true
        }
        if (!openInBrowser || !parsedUrl.isWebLink) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Logger.warning("No browser for $url")
            false
        }
    }

    fun navigateTo(route: String): Boolean = navigate(route)

    fun navigateToRoute(route: String): Boolean = navigate(route)

    /** Opens [path]; if nothing answers it, [fallbackPath]. */
    fun navigateToUrl(path: String, fallbackPath: String? = null): Boolean =
        navigate(path) || (fallbackPath != null && navigate(fallbackPath))

    fun goBack() = navigateBack()

    /** Goes back from the current screen, as the back key does. */
    fun navigateBack() {
        when (context) {
            is ComponentActivity -> context.onBackPressedDispatcher.onBackPressed()
            is Activity -> context.finish()
            else -> Logger.warning("navigateBack without an activity")
        }
    }

    private fun open(
        destination: NavigationGraph.Destination,
        match: MatchResult?,
        params: LaunchParams?,
        optionalBundle: Bundle?,
        animation: NavigationAnimation,
        parsedUrl: ParsedURL? = null,
    ) {
        when (val target = destination.target) {
            is DeeplinkNavigation.ActivityTarget ->
                start(Intent(context, target.activityClass), destination, params, optionalBundle, animation, parsedUrl)

            is DeeplinkNavigation.FragmentTarget ->
                start(
                    Intent().setClassName(context, FRAGMENT_HOST_ACTIVITY)
                        .putExtra(EXTRA_FRAGMENT_CLASS, target.fragmentClass.name),
                    destination, params, optionalBundle, animation, parsedUrl,
                )

            is DeeplinkNavigation.BaseDeeplinkHandler -> {
                val url = parsedUrl ?: parse(params?.url.orEmpty())
                val request = DeeplinkRequest(
                    parsedUrl = url,
                    match = match ?: destination.route.match(url) ?: Regex(".*").find(url.path)!!,
                    navigator = this,
                    context = context.takeIf { it is Activity },
                    applicationContext = context.applicationContext ?: context,
                )
                scope.launch { target.handle(request) }
            }

            else -> Logger.warning("Unknown navigation target ${target.javaClass.name}")
        }
    }

    private fun start(
        intent: Intent,
        destination: NavigationGraph.Destination,
        params: LaunchParams?,
        optionalBundle: Bundle?,
        animation: NavigationAnimation,
        parsedUrl: ParsedURL?,
    ) {
        params?.let { intent.putExtra(EXTRA_LAUNCH_PARAMS, it) }
        parsedUrl?.let { intent.putExtra(EXTRA_URL, it.toUrlString()) }
        optionalBundle?.let { intent.putExtras(it) }
        intent.putExtra(EXTRA_POP_ENTER, animation.popEnterAnim)
        intent.putExtra(EXTRA_POP_EXIT, animation.popExitAnim)
        intent.addFlags(destination.route.intentFlags())
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val sharedView = transitionView?.get()?.takeIf { context is Activity && it.transitionName != null }
        transitionView = null
        val options = sharedView?.let {
            ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity, it, it.transitionName).toBundle()
        }
        context.startActivity(intent, options)
        if (context is Activity && (animation.enterAnim != 0 || animation.exitAnim != 0)) {
            @Suppress("DEPRECATION")
            context.overridePendingTransition(animation.enterAnim, animation.exitAnim)
        }
    }

    private fun whenStarted(lifecycle: Lifecycle?, action: () -> Unit) {
        if (lifecycle == null || lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            action()
            return
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                action()
            }
        })
    }

    companion object {
        /** Leaves the current screen of [activity] as the back key does: pops its back stack or finishes it. */
        fun popBackStack(activity: ComponentActivity) {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        const val FRAGMENT_HOST_ACTIVITY = "com.taltatia.navigation.ui.FragmentHostActivity"
        const val EXTRA_LAUNCH_PARAMS = "navController_typedArguments"
        const val EXTRA_FRAGMENT_CLASS = "navController_fragmentClass"
        const val EXTRA_URL = "navController_url"
        const val EXTRA_POP_ENTER = "navController_transition_popEnter"
        const val EXTRA_POP_EXIT = "navController_transition_popExit"

        /** Splits a web link or an in-app route ("brochure/1?page=2", "kaufda://brochure/1"). */
        fun parse(url: String): ParsedURL {
            val uri = Uri.parse(url)
            val isWebLink = uri.scheme == "http" || uri.scheme == "https"
            val path = if (isWebLink || uri.scheme == null) {
                uri.path.orEmpty().trim('/')
            } else {
                // A custom scheme carries the first route segment as its host.
                listOfNotNull(uri.host, uri.path?.trim('/')).filter { it.isNotEmpty() }.joinToString("/")
            }
            val query = if (uri.isOpaque) emptyMap() else uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
            return ParsedURL(
                isWebLink = isWebLink,
                host = if (isWebLink) uri.host else null,
                path = path,
                pathSegments = path.split('/').filter { it.isNotEmpty() },
                query = query,
            )
        }
    }
}

/** Goes back from this screen, as the back key does. */
fun Activity.navigateBack() {
    if (this is ComponentActivity) onBackPressedDispatcher.onBackPressed() else finish()
}

/** Opens the destination whose route matches [url] with the default animation; true if one matched. */
fun NavigationController.navigate(url: String): Boolean = navigate(url, NavigationAnimation.DEFAULT)
