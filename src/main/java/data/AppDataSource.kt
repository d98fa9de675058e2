package data

import android.content.Context

/**
 * The app's data source on the application context.
 */
class AppDataSource(
    private val context: Context,
)
