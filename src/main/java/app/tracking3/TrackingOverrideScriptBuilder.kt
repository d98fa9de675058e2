package app.tracking3

import android.os.Bundle
import app.serialization.JsonSerializer

/**
 * Composes the JavaScript snippet that sets `window.trackingOverride` in the
 * embedded WebView from the serialized tracking data.
 */
internal class TrackingOverrideScriptBuilder(
    private val jsonSerializer: JsonSerializer,
    private val getTrackingDataMapUseCase: TrackingPropertiesBuilder,
) {

    suspend fun buildTrackingOverrideScript(
        arguments: Bundle?,
        isBrochureAcknowledged: Boolean?
    ): String {
        val trackingData = jsonSerializer.serialize(
            getTrackingDataMapUseCase.collectProperties(arguments ?: Bundle(), isBrochureAcknowledged)
        )
        // The serialized JSON is used directly as the JavaScript value. The "javascript:" prefix
        // lets the WebView load the string as a URL.
        return "javascript:window.trackingOverride=$trackingData"
    }
}
