package identifiers

/**
 * The identifiers under which the app is known to the tracking backends: [primary] is this app's
 * application id (the manifest's package), [secondary] the main app it belongs to, which is this
 * app itself.
 */
object AppIdentifiers {
    const val primary: String = "com.taltatia.kaufda"
    const val secondary: String = primary
}
