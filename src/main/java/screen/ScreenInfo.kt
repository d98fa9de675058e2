package screen

/**
 * The display width in pixels, captured once when the image module creates it.
 */
class ScreenInfo(val widthPixels: Int)
