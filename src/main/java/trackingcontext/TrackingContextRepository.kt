package trackingcontext

import app.url.UrlModifier

/**
 * The app's tracking context (app, session, location); it adds that context to the urls the app
 * opens, so the deeplink resolver takes it as its [UrlModifier].
 */
interface TrackingContextRepository : UrlModifier
