package menu

/**
 * The screens the More menu opens. The home screen reads the name from its "destination" extra.
 */
enum class MenuItemDestination {
    ContactSupport,
    LanguageSettings,
}
