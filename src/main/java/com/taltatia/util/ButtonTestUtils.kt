package com.taltatia.util

/**
 * Records which buttons were clicked last, so UI tests can check a click reached its handler.
 */
object ButtonTestUtils {

    private val clicked = mutableListOf<String>()

    fun onButtonClicked(name: String) {
        synchronized(clicked) { clicked.add(name) }
    }

    fun clickedButtons(): List<String> = synchronized(clicked) { clicked.toList() }
}
