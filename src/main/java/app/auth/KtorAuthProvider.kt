package app.auth

import io.ktor.client.plugins.auth.AuthProvider

/**
 * The app's provider for Ktor's Auth plugin: refreshes the token when the backend answers 401.
 */
interface KtorAuthProvider : AuthProvider
