package language

/**
 * The languages the app's texts come in; the user may pick one of them instead of the device
 * language.
 */
enum class SupportedLanguage {
    German,
    French
}
