package app

/**
 * Whether the app is in the foreground (a screen of it is started) or in the background.
 */
interface AppStateProvider {
    fun getState(): AppState
}

enum class AppState {
    FOREGROUND,
    BACKGROUND,
}
