package app.ui

/**
 * Folds the results [S] of a screen's view-model parts into the screen state [V], one result at a
 * time. An implementation may keep the state it returned last.
 */
interface StateProcessor<S, V> {
    suspend fun process(item: S): V
}
