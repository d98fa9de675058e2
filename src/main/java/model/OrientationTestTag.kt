package model

import app.orientation.Orientation

/**
 * The name a viewer mode carries in UI test tags, e.g. "vertical".
 */
fun Orientation.testTagName(): String = name.lowercase()
