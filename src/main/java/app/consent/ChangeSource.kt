package app.consent

/**
 * Where a change of the user's data-processing consent was made: the consent dialog of the
 * consent SDK, the app's privacy settings (the data processor switches) or a gdpr/cmp deeplink.
 */
enum class ChangeSource {
    ConsentDialog,
    PrivacySettings,
    Deeplink,
}
