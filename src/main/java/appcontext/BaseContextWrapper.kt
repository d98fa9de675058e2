package appcontext

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

/**
 * Gives the app's screens the language the user picked for the app (the application locales of
 * AppCompat); without such a choice the context is used as it is.
 */
class BaseContextWrapper private constructor() {

    fun wrap(context: Context): Context {
        val locales = AppCompatDelegate.getApplicationLocales()
        if (locales.isEmpty) return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocales(android.os.LocaleList.forLanguageTags(locales.toLanguageTags()))
        return context.createConfigurationContext(configuration)
    }

    companion object {
        @Volatile
        private var instance: BaseContextWrapper? = null

        fun getInstance(context: Context): BaseContextWrapper =
            instance ?: synchronized(this) {
                instance ?: BaseContextWrapper().also { instance = it }
            }
    }
}
