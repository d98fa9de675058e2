package app.api

import de.jensklingenberg.ktorfit.Ktorfit

/**
 * Creates the generated [BrochureApi] implementation backed by this client.
 */
fun Ktorfit.createBrochureApi(): BrochureApi = BrochureApiImpl(this)
