package com.taltatia.tracking.kraken.utils

import java.util.UUID

/**
 * The id of this app start: one random id per process, sent with every event so the events of
 * one start can be told apart from those of the next.
 */
class AppStartIdProvider {

    val appStartId: String = UUID.randomUUID().toString()
}
