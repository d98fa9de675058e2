/*
 * Points the backend URL at a fixed host through a system property, builds the viewer URL for
 * fixed JalviLioModifiedParams, and reads it back with Uri to check the path and each query
 * parameter. The builder runs twice, with and without an offer id and a source, to show which
 * parameters are optional.
 */
package app.tracking3

import android.net.Uri
import api.config.SettingsApiConfigurationProvider
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.simpleString
import brochure.JalviLioModifiedParams
import installation.AppIdentityProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The dynamic-brochure viewer URL, from the configured viewer host and this installation. */
@RunWith(RobolectricTestRunner::class)
class BrochureUrlBuilderTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The builder gets this same provider, so the expected userId comes from the same installation
     * id.
     */
    private val installation = AppIdentityProvider(context)

    @After
    fun tearDown() {
        // System properties are process-wide, so this one would otherwise reach later tests in the
        // same JVM.
        System.clearProperty("kaufda.backend.url")
    }

    /**
     * Only offerId varies. The leading 3 is the page, and the shelf placement and
     * BrochureCardCover format stay fixed.
     */
    private fun params(offerId: String?) = JalviLioModifiedParams(
        3, BrochureId("br-1001"), PublisherId("pub-frischmarkt"), "static", 52.52, 13.4,
        offerId, null, Placement("shelf"), AdFormat.BrochureCardCover, null,
    )

    @Test
    fun urlCarriesThePageInstallationPlacementAndOptionalParameters() {
        System.setProperty("kaufda.backend.url", "http://backend.test/")
        val builder = BrochureUrlBuilder(context, SettingsApiConfigurationProvider(context), installation)

        val url = Uri.parse(builder.buildUrl(params("of-1"), "push", "campaign"))
        val bare = Uri.parse(builder.buildUrl(params(null), "push", null))

        // Scheme, host and path are joined without the query: the configured host, then jalvilio/
        // and the brochure id.
        assertEquals("http://backend.test/jalvilio/br-1001", "${url.scheme}://${url.authority}${url.path}")
        assertEquals("3", url.getQueryParameter("page"))
        assertEquals("ANDROID", url.getQueryParameter("sourceType"))
        assertEquals(installation.getInstallationId().value, url.getQueryParameter("userId"))
        assertEquals(context.packageName, url.getQueryParameter("partner"))
        // One placement fills both adPlacement and adPlacementSource.
        assertEquals("shelf" to "shelf", url.getQueryParameter("adPlacement") to url.getQueryParameter("adPlacementSource"))
        assertEquals(AdFormat.BrochureCardCover.simpleString(), url.getQueryParameter("adFormat"))
        assertEquals("of-1", url.getQueryParameter("productId"))
        // visitOrigin takes the first string argument and source the second.
        assertEquals("push" to "campaign", url.getQueryParameter("visitOrigin") to url.getQueryParameter("source"))
        // Without an offer there is no productId, and the origin needs both of its parts.
        assertFalse(bare.queryParameterNames.contains("productId"))
        assertFalse(bare.queryParameterNames.contains("visitOrigin"))
    }
}
