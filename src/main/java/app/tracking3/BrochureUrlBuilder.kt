/*
 * Builds the dynamic-brochure URL string on Android's Uri.Builder, starting from the configured
 * base URL with the brochure id as a path segment. A fixed set of query parameters always follows,
 * then optional ones. The device source type is fixed when the builder is created, while the
 * configuration is read again on every buildUrl call.
 */
package app.tracking3

import android.content.Context
import android.net.Uri
import api.config.ApiConfigurationProvider
import brochure.JalviLioModifiedParams
import app.brochure7.simpleString as toResourceKey
import device.isTablet
import installation.InstallationIdProvider

/**
 * Builds the dynamic-brochure URL from the configured endpoint, the device
 * source type and the given brochure parameters.
 */
class BrochureUrlBuilder(
    context: Context,
    private val apiConfigProvider: ApiConfigurationProvider,
    private val installationIdProvider: InstallationIdProvider,
) {

    /**
     * Evaluated once in the constructor, so every URL built by this instance carries the same
     * source type.
     */
    private val sourceType: String = if (isTablet(context.resources)) {
        "TABLET_ANDROID"
    } else {
        "ANDROID"
    }

    /**
     * Assembles the dynamic-brochure URL. [visitOrigin] and [source] are
     * appended as `visitOrigin` and `source` query params only when both are
     * non-null.
     */
    fun buildUrl(
        jalviLioModifiedParams: JalviLioModifiedParams,
        visitOrigin: String?,
        source: String?,
    ): String {
        // Read once into a local so the base URL and the partner value come from the same
        // configuration object.
        val configuration = apiConfigProvider.configuration

        // Uri.Builder encodes the path segment and query values, and the same placement value is
        // sent under two keys.
        val builder = Uri.parse(configuration.jalviLioBaseUrl)
            .buildUpon()
            .appendPath(jalviLioModifiedParams.brochureId.stringId)
            .appendQueryParameter("page", jalviLioModifiedParams.page.toString())
            .appendQueryParameter("pageType", jalviLioModifiedParams.pageType)
            .appendQueryParameter("sourceType", sourceType)
            .appendQueryParameter("userId", installationIdProvider.getInstallationId().value)
            .appendQueryParameter("partner", configuration.jalviLioPartner)
            .appendQueryParameter("newExternalTracking", "true")
            .appendQueryParameter("adPlacementSource", jalviLioModifiedParams.placement.value)
            .appendQueryParameter("adPlacement", jalviLioModifiedParams.placement.value)
            .appendQueryParameter("adFormat", jalviLioModifiedParams.format.toResourceKey())
            .appendQueryParameter("lat", jalviLioModifiedParams.lat.toString())
            .appendQueryParameter("lng", jalviLioModifiedParams.lng.toString())

        // A null offerId leaves out the productId key entirely rather than sending an empty value.
        jalviLioModifiedParams.offerId?.let {
            builder.appendQueryParameter("productId", it)
        }

        jalviLioModifiedParams.searchId?.let {
            builder.appendQueryParameter("searchId", it)
        }

        // Both values must be present: visitOrigin given with a null source adds neither
        // parameter.
        if (visitOrigin != null && source != null) {
            builder.appendQueryParameter("visitOrigin", visitOrigin)
                .appendQueryParameter("source", source)
        }

        return builder.toString()
    }
}
