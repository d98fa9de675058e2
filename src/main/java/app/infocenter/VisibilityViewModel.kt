/*
 * Holds two independent visibility flags, both false at first, and exposes them read-only. Each
 * setter writes its flag from a coroutine launched in viewModelScope, so the new value is applied
 * when that coroutine runs.
 */
package app.infocenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class VisibilityViewModel : ViewModel() {
    private val mutableSecondary = MutableStateFlow(false)
    val secondary = mutableSecondary.asStateFlow()

    private val mutablePrimary = MutableStateFlow(false)
    val primary = mutablePrimary.asStateFlow()

    fun setPrimaryVisible(visible: Boolean) {
        viewModelScope.launch {
            mutablePrimary.value = visible
        }
    }

    fun setSecondaryVisible(visible: Boolean) {
        viewModelScope.launch {
            mutableSecondary.value = visible
        }
    }
}
