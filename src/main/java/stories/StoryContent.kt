package stories

import app.brochure7.BrochureImage

/**
 * What one story snippet shows: a still image or a video.
 */
sealed class StoryContent {

    /** Shown for a fixed time. */
    data class Image(val image: BrochureImage) : StoryContent()

    /** [video] is the address of the video stream. */
    data class Video(val video: String) : StoryContent()
}
