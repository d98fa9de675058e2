package app.impression

/**
 * A rectangle on screen, such as the visible area of a trackable view.
 */
data class Rectangle(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
) {
    val width: Int = right - left
    val height: Int = bottom - top
    /**
     * Not clamped, so right < left gives a negative width and area.
     */
    val area: Int = width * height

    companion object {
        val EMPTY: Rectangle = Rectangle(left = 0, top = 0, right = 0, bottom = 0)
    }
}
