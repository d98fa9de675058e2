package app.shelf.grid

import android.content.Context

/**
 * The size of the cards of a horizontal shelf carousel: how many cards fit the screen width
 * ([CardColumnCalculator]), the gap between them ([CardSpacingCalculator]), and from these the
 * card width ([CardWidthCalculator]) and height ([CardHeightCalculator]).
 */
class CardColumnCalculator {

    /** Two cards on a phone, three from 600dp screen width, four from 840dp. */
    fun columns(context: Context): Int {
        val widthDp = context.resources.configuration.screenWidthDp
        return when {
            widthDp >= 840 -> 4
            widthDp >= 600 -> 3
            else -> 2
        }
    }
}

class CardSpacingCalculator {

    /** The gap between two cards and at the screen edges, in pixels (8dp). */
    fun spacing(context: Context): Int = (SPACING_DP * context.resources.displayMetrics.density).toInt()

    private companion object {
        const val SPACING_DP = 8
    }
}

class CardWidthCalculator {

    /**
     * The width that lets [columns] cards and a peek of the next one fit the screen: the screen
     * width less the gaps, shared by the columns plus a quarter card.
     */
    fun width(context: Context, columns: Int, spacing: Int): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        return ((screenWidth - spacing * (columns + 1)) / (columns + PEEK)).toInt()
    }

    private companion object {
        const val PEEK = 0.25f
    }
}

class CardHeightCalculator {

    /** The height of a card of [width]: its image in a 4:3 ratio. */
    fun height(width: Int): Int = width * 3 / 4
}
