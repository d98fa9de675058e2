package screen

/**
 * The scope of one screen: the name under which the screen and the work it starts are filed
 * ("splash_screen").
 */
class ScreenScope(val name: String)
