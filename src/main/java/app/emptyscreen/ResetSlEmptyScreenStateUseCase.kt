package app.emptyscreen

/** Loads the suggestions of the empty shopping list again. */
class ResetSlEmptyScreenStateUseCase(private val refresh: SlEmptyScreenRefresh) {

    operator fun invoke() = refresh.refresh()
}
