package model

import app.brochure7.BrochureResult

/**
 * Loading state of the information center.
 */
sealed class UiState {

    data object Initial : UiState()

    data object Error : UiState()

    data class Success(val result: BrochureResult) : UiState()
}
