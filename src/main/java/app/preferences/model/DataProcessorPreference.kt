package app.preferences.model

/**
 * The user's choice for one data processor (a tracking or marketing vendor, by its [id]): whether
 * it may process the user's data.
 */
data class DataProcessorPreference(
    val id: String,
    val isEnabled: Boolean,
)
