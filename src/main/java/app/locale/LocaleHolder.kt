/*
 * Only holds a LocaleManager reference and declares no members that use it.
 */
package app.locale

import localization.LocaleManager

class LocaleHolder(
    private val localeManager: LocaleManager,
)
