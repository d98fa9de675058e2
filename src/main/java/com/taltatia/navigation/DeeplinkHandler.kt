package com.taltatia.navigation

/** Route targets that handle a matched link in code instead of opening a screen. */
interface DeeplinkHandler {
    /** Runs [action] with the matched request. */
    open class Base(action: suspend (DeeplinkRequest) -> Unit) :
        DeeplinkNavigation.BaseDeeplinkHandler(action)
}
