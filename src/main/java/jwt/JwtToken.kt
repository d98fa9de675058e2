/*
 * Holds an access token together with the absolute local time it expires.
 */
package jwt

import java.time.LocalDateTime

data class JwtToken(
    val accessToken: String,
    val expirationDate: LocalDateTime
)
