package core

import java.util.UUID

/**
 * Ids of the positions a screen is shown at, so the events of one visit of a screen can be told
 * apart from those of the next.
 */
object ScreenVisitIds {

    /** A new random id for one visit of a screen. */
    fun newId(): String = UUID.randomUUID().toString()
}
