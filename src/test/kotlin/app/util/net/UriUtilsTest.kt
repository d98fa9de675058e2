/*
 * Checks that UriUtils.getQueryParam returns a query parameter URL-decoded, with + becoming a
 * space and %2F a slash, and returns null when the parameter or the whole query is absent.
 */
package app.util.net

import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UriUtilsTest {

    @Test
    fun destinationOfADirectionsLinkIsDecoded() {
        val uri = URI("https://www.google.com/maps/dir/?api=1&destination=Main+St%205%2FA&travelmode=walking")

        assertEquals("Main St 5/A", UriUtils.getQueryParam(uri, "destination"))
    }

    @Test
    fun missingParameterOrQueryGivesNull() {
        assertNull(UriUtils.getQueryParam(URI("https://www.google.com/maps/dir/?api=1"), "destination"))
        assertNull(UriUtils.getQueryParam(URI("https://www.google.com/maps/dir/"), "destination"))
    }
}
