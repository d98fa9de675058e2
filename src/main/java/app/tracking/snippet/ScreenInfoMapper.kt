package app.tracking.snippet

import app.AppState
import java.util.UUID

/**
 * Builds the screen snippet from the app's state: the app is either on a screen (foreground) or
 * not (background). Each snippet gets its own uuid.
 */
object ScreenInfoMapper {

    fun map(state: AppState): ScreenSnippet =
        ScreenSnippet(
            name = "brochure_viewer",
            uuid = UUID.randomUUID().toString(),
            screenType = state.name.lowercase(),
            source = "app",
        )
}
