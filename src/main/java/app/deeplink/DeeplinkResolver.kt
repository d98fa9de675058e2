/*
 * Turns an incoming deeplink URI into the Android Intent that should be started.
 * resolveDeeplinkIntent dispatches on the URI authority to small builders. Most builders add
 * extras to one shared splash-screen intent carrying ACTION_OPEN_DEEPLINK, while brochure routes
 * build a viewer intent through IntentBuilder after numeric legacy brochure ids are converted
 * through the conversion use case. Some routes have side effects before returning: the shelf route
 * may set a manual user location, the stager route writes endpoint settings, and the
 * multi-brochure route records a notification id. After dispatch, the skipSplash and splashtype
 * query parameters decide task flags and a progress-indicator extra.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import feature.FeatureName
import tracking.TrackingScreenNames
import app.brochure.BrochureEntry
import app.brochure.BrochureSource
import app.brochure.NextBrochuresQueue
import app.brochure.NextBrochuresQueueType
import config.AppConfig
import appinfo.AppInfo
import app.conversion.ConvertLegacyBrochureIdToBrochureIdUseCase
import app.favorites.FavoriteServiceData
import app.geocoding.ReverseGeocodeUseCase
import app.location.SetManualUserLocationUseCase
import logging.Logger
import app.brochure7.BrochureId
import app.brochure7.BrochureLegacyId
import app.brochure7.OfferId
import app.brochure7.Placement
import qa.HomeSection
import qa.Section
import qa.toSerialName
import settings.AppSettings
import app.sorting.RegionResolver
import app.sorting.SearchRequest
import app.tracking.NotificationIdHolder
import app.url.UrlModifier
import app.location.LocationUtils
import app.viewer.IntentBuilder
import com.taltatia.feature.location.LocationActivity
import com.taltatia.kaufda.SplashActivity
import com.taltatia.kaufda.interests.InterestsOnboardingActivity
import com.taltatia.kaufda.interests.InterestsSettingsActivity
import com.taltatia.kaufda.privacy.screen.PrivacyAfterOnboardingActivity
import kotlinx.coroutines.yield

/**
 * Holds no mutable state of its own; every call reads the URI it is given and uses the injected
 * settings, config and use cases, so calls may come in any order.
 */
class DeeplinkResolver(
    private val appSettings: AppSettings,
    private val applicationInfo: AppInfo,
    private val applicationConfig: AppConfig,
    private val reverseGeocodeUseCase: ReverseGeocodeUseCase,
    private val setManualUserLocationUseCase: SetManualUserLocationUseCase,
    private val urlModifier: UrlModifier,
    private val convertLegacyBrochureIdToBrochureIdUseCase: ConvertLegacyBrochureIdToBrochureIdUseCase,
    private val lastOpenedNotificationIdStorage: NotificationIdHolder
) {
    /**
     * Only asks the configured deeplink rules whether the URL matches; it does not parse or
     * resolve the link.
     */
    fun canHandleUrl(url: String): Boolean = applicationConfig.deeplinks().canHandle(url)

    /**
     * True for any string that parses as a Long, such as "12345" or "-5", which marks it as a
     * numeric legacy brochure id; "abc1" and "" give false.
     */
    private fun String.hasBrochureId(): Boolean {
        return toLongOrNull() != null
    }

    /**
     * Writes each path segment on its own indexed line, so "/a/b" logs "[0] a" and "[1] b"; the
     * segment header is skipped when there are no segments.
     */
    private fun logDeeplink(authority: String, pathSegments: List<String>, query: String?) {
        Logger.info("authority: $authority")
        if (pathSegments.isNotEmpty()) {
            Logger.info("segments:")
            pathSegments.forEachIndexed { index, s -> Logger.info("[$index] $s") }
        }
        Logger.info("query: $query")
    }

    /**
     * Every branch that extends splashActivityIntent mutates and returns that same object, so the
     * null fallback below still carries any extras a branch added. The only path that returns null
     * is the "noop" authority; a URI without data yields the bare splash intent.
     */
    @Suppress("ComplexMethod", "LongMethod", "CyclomaticComplexMethod")
    private suspend fun resolveDeeplinkIntent(context: Context, incomingIntent: Intent, showSplash: Boolean?): Intent? {
        val splashActivityIntent: Intent =
            Intent(context, SplashActivity::class.java).setAction(ACTION_OPEN_DEEPLINK)

        // Without data there is nothing to dispatch on, so the splash intent is returned before
        // the skipSplash and splashtype handling below runs.
        val intentDeeplinkData = incomingIntent.data ?: return splashActivityIntent

        val authority = intentDeeplinkData.authority
        // A null segment list is treated as empty so every handler can check isEmpty instead of
        // null.
        val pathSegments = intentDeeplinkData.pathSegments ?: emptyList()
        val deeplinkParams = intentDeeplinkData.query
        // Authority can be null for opaque or malformed URIs; logging is skipped then, and the
        // when below falls to its else branch.
        if (authority != null) {
            logDeeplink(authority, pathSegments, deeplinkParams)
        }
        // a handler may build its own intent; if it yields none, the splash intent is used
        val resolvedIntent: Intent? = when (authority) {
            "quamebex" -> {
                // Returns null when there is no brochure id segment, in which case the splash
                // intent is used.
                buildQuameBexIntent(context, intentDeeplinkData, pathSegments, showSplash)
            }

            "gdpr" -> {
                // Only "gdpr/cmp" produces an intent; anything else yields null and falls back to
                // the splash intent.
                buildPrivacyIntent(context, pathSegments)
            }

            "ticker" -> {
                splashActivityIntent.putExtra(
                    "extraRequestedBottomSection",
                    Section.FAVORITES.toSerialName()
                )
            }

            "wishlist" -> {
                splashActivityIntent.putExtra(
                    "extraRequestedBottomSection",
                    Section.SHOPPING_PLANNER.toSerialName()
                )
            }

            "shelf" -> {
                // Suspends: with location enabled and lat/lng given, this reverse-geocodes and
                // stores a manual location before returning the intent.
                putShelfExtras(splashActivityIntent, pathSegments, intentDeeplinkData)
            }

            "topicshelf" -> {
                if (pathSegments.isNotEmpty()) {
                    splashActivityIntent.putExtra("extraDeeplinkTopicShelfId", pathSegments[0])
                }
                splashActivityIntent
            }

            "support" -> {
                putSupportArticleExtras(splashActivityIntent, pathSegments)
                splashActivityIntent
            }

            "forcerateapp" -> {
                buildPlayStoreIntent(context)
            }

            "dyco" -> {
                // Null here makes the splash intent the result.
                if (pathSegments.isEmpty()) {
                    null
                } else {
                    // Only the query of the modified URL is kept and passed on as an extra; the
                    // brochure intent itself is still built from the unmodified URI and its
                    // segments.
                    val modifiedUrl = urlModifier.modifyUrl(intentDeeplinkData.toString(), true)
                    val parameters = Uri.parse(modifiedUrl).query
                    // reuse the brochure-viewer action
                    buildQuameBexIntent(
                        context,
                        intentDeeplinkData,
                        pathSegments,
                        showSplash
                    )?.putExtra(
                        "extraDycoDeeplinkParams",
                        parameters
                    )
                }
            }

            "contact_form" -> {
                putContactSupportExtras(splashActivityIntent, intentDeeplinkData)
            }

            "useriddialogue" -> {
                // Uses the same extra key as the referral and web-dialog routes, which pass the
                // literal string of EXTRA_OTHER_ACTION.
                splashActivityIntent.putExtra(EXTRA_OTHER_ACTION, "useriddialogue")
            }

            "multiplebrochurepush" -> {
                // Returns null when the "brochures" parameter yields no entries, which falls back
                // to the splash intent.
                buildMultiBrochurePushIntent(context, intentDeeplinkData, showSplash)
            }

            "refer" -> {
                putReferralExtras(splashActivityIntent, pathSegments)
                splashActivityIntent
            }

            "interestPicker" -> {
                this.buildInterestsIntent(context, pathSegments)
            }

            "categories" -> {
                putCategoryExtras(splashActivityIntent, pathSegments)
            }

            "stager" -> {
                // Only writes settings; the user still lands on the plain splash intent.
                applyStagerSettings(intentDeeplinkData)
                splashActivityIntent
            }

            "locate" -> Intent(context, SplashActivity::class.java)
                .putExtra(
                    "EXTRA_FORWARDING_ACTIVITY_CLASS",
                    LocationActivity::class.java
                )

            "settings" -> {
                putSettingsExtras(splashActivityIntent, pathSegments)
                splashActivityIntent
            }

            "webdialog" -> {
                putWebDialogExtras(splashActivityIntent, intentDeeplinkData)
                splashActivityIntent
            }

            "noop" -> {
                // Returns at once, so neither the splash fallback nor the flag and indicator
                // handling below is applied.
                return null
            }

            "tickeraddretailer" -> {
                putAddRetailerFavoriteExtras(splashActivityIntent, pathSegments)
            }

            "tickeraddproduct" -> {
                putAddProductFavoriteExtras(splashActivityIntent, pathSegments)
            }

            "app_settings_page" -> {
                // Opens the system app-details screen for this package.
                Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", context.packageName, null)
                }
            }

            else -> null
        }

        // Handlers that return null, and unknown authorities, fall back to the splash intent.
        val deeplinksIntent = resolvedIntent ?: splashActivityIntent
        // An explicit showSplash wins; when it is null, the task is cleared unless the URI has a
        // skipSplash parameter with any value. Example: "…?skipSplash=0" with showSplash null
        // gives false, so no flags are added.
        if (showSplash ?: (intentDeeplinkData.getQueryParameter("skipSplash") == null)) {
            deeplinksIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

        // Only the exact value "progress" adds the indicator extra; other values are ignored.
        if (intentDeeplinkData.getQueryParameter("splashtype") == "progress") {
            deeplinksIntent.putExtra("EXTRA_SHOW_INDICATOR", true)
        }
        return deeplinksIntent
    }

    /** The screen intent for the deeplink [url]; null when no screen handles it. */
    suspend fun resolve(context: Context, url: String): Intent? =
        resolveDeeplink(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * The showSplash default of null lets the skipSplash query parameter decide both the task
     * flags and, for brochure routes, disableSplashAnimation.
     */
    suspend fun resolveDeeplink(context: Context, intent: Intent, showSplash: Boolean? = null): Intent? {
        Logger.info("Resolving deeplink ${intent.data}")
        return resolveDeeplinkIntent(context, intent, showSplash)
    }

    /**
     * Any path segment at all selects the settings screen; only a bare "interestPicker" link opens
     * onboarding.
     */
    private fun buildInterestsIntent(context: Context, pathSegments: List<String>): Intent {
        return if (pathSegments.isEmpty()) {
            Intent(context, SplashActivity::class.java)
                .putExtra("EXTRA_FORWARDING_ACTIVITY_CLASS", InterestsOnboardingActivity::class.java)
        } else {
            Intent(context, SplashActivity::class.java)
                .putExtra("EXTRA_FORWARDING_ACTIVITY_CLASS", InterestsSettingsActivity::class.java)
        }
    }

    private fun String.appendMissingChar(endChar: Char): String {
        return if (endsWith(endChar)) this else this + endChar
    }

    /**
     * Non-numeric ids are taken as already current and returned as-is; a numeric id goes through
     * the conversion use case, and a failed or empty result falls back to wrapping the original
     * string.
     */
    private suspend fun resolveBrochureId(stringBrochureId: String): BrochureId {
        if (!stringBrochureId.hasBrochureId()) {
            return BrochureId(stringBrochureId)
        }

        return convertLegacyBrochureIdToBrochureIdUseCase.convert(listOf(BrochureLegacyId(stringBrochureId)))
            .getOrNull()
            ?.firstOrNull()
            ?.id
            ?: BrochureId(stringBrochureId)
    }

    private fun buildPlayStoreIntent(context: Context): Intent {
        return Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.packageName)
            )
    }

    /**
     * Handles "support/article/{id}"; a non-numeric id still puts the extra, with a null value.
     */
    private fun putSupportArticleExtras(homeActivityIntent: Intent, pathSegments: List<String>) {
        if (pathSegments.isEmpty()) {
            return
        }
        if (pathSegments[0] == "article") {
            // article-route found
            if (pathSegments.size >= 2) {
                homeActivityIntent.putExtra("extraDeeplinkSupportArticleId", pathSegments[1].toLongOrNull())
            }
        }
    }

    private fun putContactSupportExtras(homeActivityIntent: Intent, uri: Uri): Intent {
        // The "ref" parameter may be absent, so the referrer extra can be null.
        val referrerFromQuery = uri.getQueryParameter("ref")
        return homeActivityIntent
            .putExtra("extraRequestedBottomSection", Section.MENU.toSerialName())
            .putExtra("referrer", referrerFromQuery)
            .putExtra("destination", "ContactSupport")
    }

    /**
     * Deeplink path: tickeraddretailer/{{RETAILER ID}}
     */
    private fun putAddRetailerFavoriteExtras(
        homeActivityIntent: Intent,
        pathSegments: List<String>
    ): Intent {
        // With no segment the intent is returned with no favorite extra.
        if (pathSegments.isEmpty()) {
            return homeActivityIntent
        }
        val retailerId = pathSegments[0]
        return try {
            // The parsed value is discarded; the call only checks that the id is an Int, and the
            // id is stored as the original string.
            retailerId.toInt()
            val favoriteServiceData =
                FavoriteServiceData(
                    source = "External",
                    type = FavoriteServiceData.Type.AddRetailerFavorite,
                    destinationId = retailerId
                )
            homeActivityIntent.putExtra("favoriteServiceData", favoriteServiceData)
        } catch (e: NumberFormatException) {
            Logger.report(e).log()
            homeActivityIntent
        }
    }

    /**
     * Deeplink path: tickeraddproduct/{{PRODUCT ID}}
     */
    private fun putAddProductFavoriteExtras(
        homeActivityIntent: Intent,
        pathSegments: List<String>
    ): Intent {
        // Unlike the retailer route, the product id is not checked to be numeric.
        if (pathSegments.isEmpty()) {
            return homeActivityIntent
        }
        val productId = pathSegments[0]
        val favoriteServiceData =
            FavoriteServiceData(
                source = "External",
                type = FavoriteServiceData.Type.AddProductFavorite,
                destinationId = productId
            )
        return homeActivityIntent.putExtra("favoriteServiceData", favoriteServiceData)
    }

    /**
     * Deeplink path: categories/{{categoryTitle}}
     */
    private fun putCategoryExtras(homeActivityIntent: Intent, pathSegments: List<String>): Intent {
        // Show categories
        return homeActivityIntent
            .putExtra("extraRequestedHomeSection", HomeSection.CATEGORIES.toSerialName())
            .also { splashActivityIntent: Intent ->
                // Show specific category
                pathSegments.firstOrNull()?.let { categoryId ->
                    splashActivityIntent.putExtra("extraCategoryTitle", categoryId)
                }
            }
    }

    /**
     * Query parameter "brochures": a list of brochure id, page number pairs, which are both represented as
     * numbers and separated by asterisk:
     *
     * BrochureId*PageNumber,BrochureId*PageNumber,...
     */
    @Suppress("LongParameterList")
    private suspend fun buildMultiBrochurePushIntent(
        context: Context,
        intentData: Uri,
        showSplash: Boolean?
    ): Intent? {
        // Filled by the parseEntry callback below; the list returned by mapNotNull is not used.
        val brochureIdEntries = mutableListOf<BrochureEntry>()

        intentData.getQueryParameter("brochures")?.let { brochuresString ->
            brochuresString.split(",").mapNotNull { brochurePair ->
                val brochureIdAndPage = brochurePair.split("*")
                // Example: "111*3,abc*1" splits into ("111", "3") and ("abc", "1"); a pair without
                // "*" has a null page, and a non-numeric page becomes null too.
                val brochureId = brochureIdAndPage.firstOrNull()
                val pageNumber = brochureIdAndPage.getOrNull(1)

                LocationUtils.parseEntry(brochureId, pageNumber?.toIntOrNull()) { id, page ->
                    brochureIdEntries.add(BrochureEntry(BrochureId(id), page))
                }
            }
        }

        // Converts every numeric id in one batch, keeping the list order and each entry's page.
        val resolvedBrochureIdEntries = resolveBrochureIds(brochureIdEntries)

        // The first entry becomes the opened brochure; without any entries the route yields null.
        val mainBrochure = resolvedBrochureIdEntries.firstOrNull() ?: return null

        // Only runs once a brochure was found, so a link with no usable entries stores no
        // notification id.
        lastOpenedNotificationIdStorage.setIdFromUri(intentData)

        // All entries after the first are queued to follow the main brochure in the viewer.
        val queue = NextBrochuresQueue(
            resolvedBrochureIdEntries.drop(1),
            NextBrochuresQueueType.PushNotification
        )

        val pageType = intentData.getQueryParameter("pageType") ?: "External"
        val placement = Placement.PlacementFactory.create()
        // The tracking screen name comes from the queue's viewer type rather than a fixed feature,
        // unlike the single-brochure route.
        val feature = queue.viewerType
        val screenName = TrackingScreenNames.screenNameOf(feature)
        return IntentBuilder(
            brochureId = mainBrochure.id.value,
            optViewerType = queue,
            startedPageIndex = mainBrochure.position,
            pageType = pageType,
            placement = placement,
            sourceScreen = screenName,
            serviceType = "notification",
            scrollTargetLatitude = intentData.getQueryParameter("viewLat")?.toDoubleOrNull(),
            scrollTargetLongitude = intentData.getQueryParameter("viewLng")?.toDoubleOrNull(),
            optScrollTargetText = intentData.getQueryParameter("query"),
            origin = BrochureSource.DeeplinkMultiPush,
            disableSplashAnimation = showSplash
                ?: (intentData.getQueryParameter("skipSplash") == null)
        ).build(context).apply {
            // Replaces whatever action IntentBuilder set with this literal string.
            action = "ACTION_VIEW"
        }
    }

    private suspend fun resolveBrochureIds(
        originalList: List<BrochureEntry>
    ): List<BrochureEntry> {
        // Only numeric ids need converting; others pass through unchanged.
        val hasBrochureId = originalList.filter { it.id.value.hasBrochureId() }
        val resolvedIds = if (hasBrochureId.isEmpty()) {
            mapOf()
        } else {
            val brochureLegacyIds = hasBrochureId.map { BrochureLegacyId(it.id.value) }

            // On success, maps each returned legacy id to its new id; if the call fails, every
            // numeric id maps to itself so the original values are kept.
            convertLegacyBrochureIdToBrochureIdUseCase.convert(brochureLegacyIds)
                .getOrNull()
                ?.associate { it.legacyId to it.id.value }
                ?: hasBrochureId.associate { it.id.value to it.id.value }
        }

        // Looks each entry up by its original id string; a missing entry keeps that string.
        return originalList.map {
            BrochureEntry(
                id = BrochureId(resolvedIds[it.id.value] ?: it.id.value),
                position = it.position
            )
        }
    }

    companion object {
        private fun joinPathSegments(pathSegments: List<String>): String {
            val stringBuilder = StringBuilder()
            pathSegments.forEachIndexed { index, s ->
                stringBuilder.append(s)
                if (index == 0) {
                    // first segment detected, append '//'
                    stringBuilder.append("//")
                } else if (index != pathSegments.size - 1) {
                    // between segments
                    stringBuilder.append("/")
                }
            }
            return stringBuilder.toString()
        }

        private fun buildHttpsUrlFromPath(originalDeeplinkUri: Uri, stripPathCount: Int): String {
            val uriString = originalDeeplinkUri.toString()
            var from = 0
            // skip the two scheme slashes, the slash after the authority and stripPathCount path segments
            repeat(stripPathCount + 3) {
                from = uriString.indexOf('/', from + 1)
            }
            return "https://" + originalDeeplinkUri.toString().substring(from + 1)
        }
    }

    private fun putSettingsExtras(
        splashDefaultIntent: Intent,
        pathSegments: List<String>
    ) {
        // The menu section is always requested; "language" as the first segment additionally picks
        // the language settings destination.
        splashDefaultIntent.putExtra(
            "extraRequestedBottomSection",
            Section.MENU.toSerialName()
        )
        if (pathSegments.firstOrNull() == "language") {
            splashDefaultIntent.putExtra("destination", "LanguageSettings")
        }
    }

    /**
     * Deeplink path: refer/{{APP_NAME}}/{{MESSAGE}}
     */
    private fun putReferralExtras(homeActivityIntent: Intent, pathSegments: List<String>) {
        if (pathSegments.isEmpty()) {
            return
        }
        val deeplinkReferral = Bundle(2)
        val appName = pathSegments[0]
        val message = joinPathSegments(pathSegments.subList(1, pathSegments.size))
        deeplinkReferral.putString("deeplinkAppReferralTitle", appName)
        deeplinkReferral.putString("deeplinkAppReferralText", message)
        homeActivityIntent.putExtra("de.kaufda.android.EXTRA_OTHER_ACTION", "appreferral")
            .putExtra("extraBundleForIntent", deeplinkReferral)
    }

    /**
     * Deeplink path: webdialog/{{TITLE}}/{{URL}}
     */
    private fun putWebDialogExtras(homeActivityIntent: Intent, originalDeeplinkUri: Uri) {
        // Needs both a title and at least one URL segment; otherwise the link is only reported and
        // the intent gets no web-dialog extras.
        if (originalDeeplinkUri.pathSegments.size >= 2) {
            val deeplinkWebview = Bundle(2)
            // put title to first field
            val title = originalDeeplinkUri.pathSegments[0]
            val url = buildHttpsUrlFromPath(originalDeeplinkUri, 1)

            deeplinkWebview.putString("deeplinkWebviewTitle", title)
            deeplinkWebview.putString("deeplinkWebviewUrl", url)
            homeActivityIntent.putExtra("de.kaufda.android.EXTRA_OTHER_ACTION", "webdialog")
                .putExtra("extraBundleForIntent", deeplinkWebview)
        } else {
            Logger.report(IllegalArgumentException("pathSegments.size() < 2"))
        }
    }

    /**
     * Only "set" and "resetAll" change anything; any other first segment, or none, leaves the
     * settings untouched.
     */
    private fun applyStagerSettings(uri: Uri) {
        if (uri.pathSegments.isEmpty()) {
            return
        }
        val action = uri.pathSegments[0]
        val stagerSettings = appSettings.stagerSettings()
        when (action) {
            "set" -> {
                // A "set" link without a query changes nothing.
                if (uri.query.isNullOrBlank()) {
                    return
                }

                uri.queryParameterNames.forEach { key ->
                    val value = uri.getQueryParameter(key)

                    val preparedValue =
                        value
                            .takeIf { !it.isNullOrEmpty() }
                            ?.let {
                                ("https://" + it).appendMissingChar('/')
                            }

                    Logger.info("Stager $action $key: $preparedValue")

                    // Keys other than these four are logged but ignored.
                    when (key) {
                        "dycourl" -> stagerSettings.setDycoUrl(preparedValue)
                        "contentapi" -> stagerSettings.setContentApi(preparedValue)
                        "dclapi" -> stagerSettings.setDclApi(preparedValue)
                        "destinationsapi" -> stagerSettings.setDestinationsApi(preparedValue)
                    }
                }
            }
            "resetAll" -> {
                Logger.info("Stager $action")
                // Passes null to all four setters.
                stagerSettings.setDestinationsApi(null)
                stagerSettings.setContentApi(null)
                stagerSettings.setDclApi(null)
                stagerSettings.setDycoUrl(null)
            }
            else -> {}
        }
    }

    private suspend fun buildQuameBexIntent(
        context: Context,
        intentData: Uri,
        pathSegments: List<String>,
        showSplash: Boolean?
    ): Intent? {
        // Path layout is {brochureId}/{page}/{offerId}, and only the first part is required.
        if (pathSegments.isEmpty()) {
            return null
        }

        // A numeric first segment is converted from a legacy id; other values are used directly.
        val brochureId = resolveBrochureId(pathSegments[0])

        // Example: "/123/4/o9" opens page 4 with offer "o9" selected; a missing or non-numeric
        // page such as "/123/x" starts at 1.
        val scrollPosition = pathSegments.getOrNull(1)?.toIntOrNull() ?: 1

        val pageType = intentData.getQueryParameter("pageType") ?: "External"
        val placement = Placement.PlacementFactory.create()
        val feature = FeatureName.Deeplink
        val screenName = TrackingScreenNames.screenNameOf(feature)
        val optSelectedBrochureOfferId = pathSegments.getOrNull(2)?.let { OfferId(it) }
        return IntentBuilder(
            brochureId = brochureId.value,
            startedPageIndex = scrollPosition,
            pageType = pageType,
            placement = placement,
            sourceScreen = screenName,
            scrollTargetLatitude = intentData.getQueryParameter("viewLat")?.toDoubleOrNull(),
            scrollTargetLongitude = intentData.getQueryParameter("viewLng")?.toDoubleOrNull(),
            optScrollTargetText = intentData.getQueryParameter("query"),
            origin = BrochureSource.Deeplink,
            optSelectedOfferId = optSelectedBrochureOfferId,
            disableSplashAnimation = showSplash
                ?: (intentData.getQueryParameter("skipSplash") == null)
        ).build(context).apply {
            // Replaces whatever action IntentBuilder set with this literal string.
            action = "ACTION_VIEW"
        }
    }

    /**
     * Returns null when there is no segment or the action is not "cmp", so the caller falls back
     * to the splash intent.
     */
    private fun buildPrivacyIntent(context: Context, pathSegments: List<String>): Intent? {
        if (pathSegments.isEmpty()) {
            return null
        }
        val action = pathSegments[0]
        return when (action) {
            "cmp" -> Intent(context, SplashActivity::class.java)
                .putExtra("EXTRA_FORWARDING_ACTIVITY_CLASS", PrivacyAfterOnboardingActivity::class.java)

            else -> null
        }
    }

    @Suppress("MagicNumber")
    private suspend fun putShelfExtras(
        homeActivityIntent: Intent,
        pathSegments: List<String>,
        intentData: Uri
    ): Intent {
        // The shelf home section is requested even if the location or sorting steps below do
        // nothing.
        homeActivityIntent.putExtra(
            "extraRequestedHomeSection",
            HomeSection.SHELF.toSerialName()
        )
        if (applicationInfo.features().isLocationEnabled()) {
            val latStr = intentData.getQueryParameter("lat")
            val lngStr = intentData.getQueryParameter("lng")
            if (latStr != null && lngStr != null) {
                try {
                    val location = reverseGeocodeUseCase.reverseGeocode(
                        latStr.toDouble(),
                        lngStr.toDouble()
                    )
                    setManualUserLocationUseCase.setLocation(location)
                } catch (t: Throwable) {
                    Logger.error(
                        t,
                        "Invalid coords received in shelf deeplink: $latStr - $lngStr"
                    )
                }
            }
        }

        if (pathSegments.isNotEmpty()) {
            // Example: "shelf/popular" sorts by popularity, "shelf/new" by newest, and any other
            // first segment by proximity; with no segment no sorting extra is added.
            val optSorting = when (pathSegments[0]) {
                "popular" -> SearchRequest.POPULAR // show popular brochures
                "new" -> SearchRequest.NEW // show new brochures
                else -> SearchRequest.NEARBY // default sorting
            }
            val tabsExtras = Bundle()
            tabsExtras.putString(
                "extraRequestedSorting",
                RegionResolver.toSortingParam(optSorting)
            )
            homeActivityIntent.putExtra("extraTabbedFragmentsExtras", tabsExtras)
        }

        return homeActivityIntent
    }

    suspend fun parseDeeplink(context: Context, url: String): Intent? {
        // The URL is wrapped as the data of a splash-class intent, because resolveDeeplinkIntent
        // reads only the incoming intent's data.
        val splashActivityIntent = Intent(context, SplashActivity::class.java)
        splashActivityIntent.data = Uri.parse(url)

        return try {
            // Passing false skips the task flags and makes brochure intents pass false for
            // disableSplashAnimation, whatever skipSplash says.
            resolveDeeplink(context, splashActivityIntent, false)
        } catch (t: Throwable) {
            Logger.error(t, "Could not parse deeplink $splashActivityIntent")
            null
        }?.also {
            // Strips task flags from the returned intent so it can be started within the current
            // task.
            it.removeFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }.also {
            Logger.info("Parsed deeplink ${it?.extras}")
        }.also {
            // Suspends briefly so other coroutines can run, and throws if this coroutine was
            // cancelled, after the result is built.
            yield()
        }
    }
}

/**
 * Set as the action of the default splash intent that carries most deeplink extras.
 */
public const val ACTION_OPEN_DEEPLINK: String = "com.taltatia.kaufda.deeplinks.ACTION_OPEN_DEEPLINK"
/**
 * The referral and web-dialog routes write the same key as a string literal.
 */
public const val EXTRA_OTHER_ACTION: String = "de.kaufda.android.EXTRA_OTHER_ACTION"
