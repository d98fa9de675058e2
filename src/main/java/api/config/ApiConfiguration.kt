/*
 * Groups nine string settings, eight of them named as API or base URLs, into one immutable value.
 */
package api.config

data class ApiConfiguration(
    val authenticationApiUrl: String,
    val destinationsApiUrl: String,
    val contentApiUrl: String,
    val krakenBaseUrl: String,
    val searchSuggestionsApiUrl: String,
    val globalAccountApiUrl: String,
    val jalviLioBaseUrl: String,
    val jalviLioPartner: String,
    val dclApiUrl: String,
)
