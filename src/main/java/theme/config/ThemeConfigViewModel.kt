package theme.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import settings.ThemeSetting

/**
 * The theme choice: every [ThemeSetting] as a [ThemeItem], the stored one selected; selecting one
 * stores it and switches the app to it.
 */
class ThemeConfigViewModel(
    private val themePreferenceStore: ThemePreferenceStore,
) : ViewModel() {

    private val selectedTheme = MutableStateFlow(themePreferenceStore.theme())

    private val themeItems: StateFlow<List<ThemeItem>> = selectedTheme
        .map { selected -> ThemeSetting.entries.map { ThemeItem(it, it == selected) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun getThemeItems(): StateFlow<List<ThemeItem>> = themeItems

    fun selectThemePreference(theme: ThemeSetting) {
        themePreferenceStore.setTheme(theme)
        selectedTheme.value = theme
    }
}
