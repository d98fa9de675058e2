package app.api

import Wf.a_2

/**
 * Creates the generated [BrochureApi] implementation backed by this client.
 */
fun a_2.createBrochureApi(): BrochureApi = BrochureApiImpl(this)
