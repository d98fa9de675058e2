/*
 * Gson-mapped token response: the access_token and its lifetime in seconds from expires_in.
 */
package jwt

import com.google.gson.annotations.SerializedName as JsonField

data class JwtTokenDto(
    @field:JsonField("access_token")
    val accessToken: String,
    @field:JsonField("expires_in")
    val timeToLiveSeconds: Int
)
