/*
 * Pairs a client ID with its secret as one immutable value.
 */
package api.config

data class ApiCredentials(
    val clientId: String,
    val secret: String,
)
