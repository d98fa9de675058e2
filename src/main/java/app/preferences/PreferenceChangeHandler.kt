/*
 * Suspend operations apply one or several data-processor preferences tagged with their change
 * source and return a Result of Boolean, alongside a change hook and a synchronous reset.
 */
package app.preferences

import app.consent.ChangeSource
import app.preferences.model.DataProcessorPreference

interface PreferenceChangeHandler {

    suspend fun applyPreference(
        dataProcessorPreference: DataProcessorPreference,
        changeSource: ChangeSource,
    ): Result<Boolean>

    suspend fun applyPreferences(
        dataProcessorPreferences: List<DataProcessorPreference>,
        changeSource: ChangeSource,
    ): Result<Boolean>

    suspend fun applyChange(changeSource: ChangeSource)

    fun reset()
}
