/*
 * Wraps one favorite flag for the button, with equality and hash taken from that flag alone.
 */
package favorite.button.ui

internal class FavoriteButtonState(
    public val isFavorite: Boolean,
) {
    override fun equals(other: Any?): Boolean = if (this === other) {
        true
    } else if (other !is FavoriteButtonState) {
        false
    } else if (isFavorite != other.isFavorite) {
        false
    } else true

    /**
     * Equal states always hash alike because only the flag is hashed.
     */
    override fun hashCode(): Int = isFavorite.hashCode()

    override fun toString(): String = "FavoriteButtonState(isFavorite=$isFavorite)"
}
