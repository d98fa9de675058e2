package tracking

/**
 * A typed block of additional data attached to a tracking event. [type] names the block in the
 * payload (e.g. "ad", "content_engagement"); it is not serialized inside the block itself.
 */
abstract class SnippetData(
    @Transient val type: String,
)
