package remoteconfig

import app.auth.SharedAuthStorage
import jwt.JwtToken
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import java.time.Clock
import java.time.LocalDateTime

/**
 * Keeps the access token in memory and renews it through [ConfigServiceImpl] when it is missing,
 * expired or a refresh is forced.
 */
class ConfigService(
    private val tokenService: ConfigServiceImpl,
    private val clock: Clock,
) : SharedAuthStorage {

    private val mutex = Mutex()
    private var token: JwtToken? = null

    override suspend fun getAuthorizationHeader(forceRefresh: Boolean): String? = mutex.withLock {
        val current = token
        val valid = current?.takeIf { !forceRefresh && it.expirationDate.isAfter(LocalDateTime.now(clock)) }
        val next = valid ?: try {
            tokenService.fetchToken()
        } catch (e: Exception) {
            Logger.warn(e, "Could not fetch an access token")
            null
        }
        token = next
        next?.let { "Bearer ${it.accessToken}" }
    }
}
