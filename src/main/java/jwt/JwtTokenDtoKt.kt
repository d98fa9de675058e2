/*
 * Converts a token response to a JwtToken, turning its relative lifetime into an absolute expiry.
 */
package jwt

import java.time.LocalDateTime

fun JwtTokenDto.toJwtToken(now: LocalDateTime): JwtToken {
    return JwtToken(
        this.accessToken,
        now.plusSeconds(this.timeToLiveSeconds.toLong())
    )
}
