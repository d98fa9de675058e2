package settings

/**
 * The stable key of each [ThemeSetting], as it is stored and used in test tags.
 */
object ThemeKeyMapper {

    fun map(theme: ThemeSetting): String = when (theme) {
        ThemeSetting.Light -> "light"
        ThemeSetting.Dark -> "dark"
        ThemeSetting.System -> "system"
    }

    /** The theme of a stored [key]; an unknown or missing key follows the system. */
    fun fromKey(key: String?): ThemeSetting =
        ThemeSetting.entries.firstOrNull { map(it) == key } ?: ThemeSetting.System
}
