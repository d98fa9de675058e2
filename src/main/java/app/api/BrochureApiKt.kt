package app.api

import de.jensklingenberg.ktorfit.Ktorfit as a_2

/**
 * Creates the generated [BrochureApi] implementation backed by this client.
 */
fun a_2.createBrochureApi(): BrochureApi = BrochureApiImpl(this)
