package app.url

/** Adds the app's own parameters (tracking context) to a url before it is opened. */
interface UrlModifier {
    /** [url] with the parameters added; [isDeeplink] marks a url that came in as a deeplink. */
    fun modifyUrl(url: String, isDeeplink: Boolean): String
}
