package screen

/**
 * A screen that owns a [ScreenScope]. The scope is created once, when the screen is built, and
 * handed out by [getSplashScope].
 */
interface ScreenScopeOwner {

    fun getSplashScope(): ScreenScope

    fun createSplashScope(name: String): ScreenScope = ScreenScope(name)
}
