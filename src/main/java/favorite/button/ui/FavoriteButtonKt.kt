/*
 * Draws a favorite heart and keeps its filled state in step with a stored favorite. Taps are not
 * handled by the click callback. The clickable in favoriteButtonIcon sends press events into a
 * MutableInteractionSource, and FavoriteButton collects each release from it.
 * handleLikeClickAction then either marks the item as a favorite or removes it. It can also open
 * RemoveFavoriteConfirmationDialog first, whose confirm button runs the same removal. The icon is
 * updated before each add or remove completes, and a flow from ObserveFavoriteUseCase overwrites
 * the state whenever it emits.
 */
package favorite.button.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.brochure7.FavoriteItem
import favorites.usecase.AddFavoriteUseCase
import favorites.usecase.ObserveFavoriteUseCase
import usecase.RemoveFavoriteUseCase
import theme.AppTheme
import designsystem.AppDrawables
import strings.StringRes
import app.feedback.FeedbackNotifier
import tracking.FavoriteSource
import toast.FavoriteToasts
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Stateful heart for a FavoriteItem. In inspection mode the four injected dependencies default to
 * null. Taps then do nothing, and the icon stays unfilled because nothing is observed.
 */
@Composable
fun FavoriteButton(
    modifier: Modifier = Modifier,
    favorable: FavoriteItem,
    title: String? = null,
    enableFeedbackToast: Boolean = true,
    enabled: Boolean = true,
    showRemoveConfirmation: Boolean, // ← обязательный
    source: FavoriteSource = FavoriteSource.BrochureCard,
    sourceId: String?,
    onLikeClick: ((Boolean) -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    observeUseCase: ObserveFavoriteUseCase? = if (LocalInspectionMode.current) null else koinInject<ObserveFavoriteUseCase>(),
    removeUseCase: RemoveFavoriteUseCase? = if (LocalInspectionMode.current) null else koinInject<RemoveFavoriteUseCase>(),
    addUseCase: AddFavoriteUseCase? = if (LocalInspectionMode.current) null else koinInject<AddFavoriteUseCase>(),
    feedback: FeedbackNotifier? = if (LocalInspectionMode.current) null else koinInject<FeedbackNotifier>(),
) {
    // Starts unfilled until the observe flow or a tap supplies a value.
    val favoriteState = remember { mutableStateOf(FavoriteButtonState(false)) }
    // Holds the running observe collection so it can be cancelled when the item changes or the
    // button leaves composition.
    val observeJob = remember { mutableStateOf<Job?>(null) }
    val showDialog = remember { mutableStateOf(false) }
    val scope: CoroutineScope = rememberCoroutineScope()
    // The dialog falls back to the item's own name, but the toasts receive title as given, which
    // may be null.
    val dialogTitle = title ?: favorable.displayName

    // Only a tap on a filled heart with showRemoveConfirmation set opens the dialog, through
    // onConfirmRemove. Cancelling it leaves the heart filled.
    if (showDialog.value) {
        RemoveFavoriteConfirmationDialog(
            title = dialogTitle,
            onDismiss = { showDialog.value = false },
            onConfirm = {
                showDialog.value = false
                scope.launch {
                    // Removal runs only when both the remove use case and the notifier are
                    // present. Otherwise confirming just closes the dialog.
                    removeUseCase?.let { useCase ->
                        feedback?.let { toastFeedback ->
                            removeFavoriteWithStateUpdate(
                                favorable,
                                useCase,
                                source,
                                sourceId,
                                enableFeedbackToast,
                                toastFeedback,
                                title
                            ) { newState ->
                                favoriteState.value = newState
                            }
                        }
                    }
                }
            }
        )
    }

    // These values are read through State because the collector below restarts only when
    // interactionSource or favorable changes. Without this, it would keep using the values from
    // when it started.
    val currentOnLikeClick = rememberUpdatedState(onLikeClick)
    val currentSourceId = rememberUpdatedState(sourceId)
    val currentShowRemoveConfirmation = rememberUpdatedState(showRemoveConfirmation)
    // A PressInteraction.Release is emitted only after a completed press. A press that is
    // cancelled, for example by dragging off the button, triggers nothing.
    LaunchedEffect(interactionSource, favorable) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Release -> {
                    // Any missing dependency skips this tap, and the collector keeps listening for
                    // the next one.
                    val toastFeedback = feedback ?: return@collect
                    val removeFavoriteUseCase = removeUseCase ?: return@collect
                    val addFavoriteUseCase = addUseCase ?: return@collect
                    // The action is the opposite of what the icon currently shows. A filled heart
                    // gives liked = false, which means remove.
                    handleLikeClickAction(
                        uiScope = scope,
                        liked = !favoriteState.value.isFavorite,
                        favorable = favorable,
                        favorableName = title,
                        showRemoveConfirmation = currentShowRemoveConfirmation.value,
                        addFavoriteUseCase = addFavoriteUseCase,
                        feedback = toastFeedback,
                        source = source,
                        sourceId = currentSourceId.value,
                        enableFeedbackToast = enableFeedbackToast,
                        removeFavoriteUseCase = removeFavoriteUseCase,
                        onNewState = { favoriteState.value = it },
                        onLikeClick = currentOnLikeClick.value,
                        onConfirmRemove = {
                            showDialog.value = true
                        } // ← открытие диалога
                    )
                }
            }
        }
    }

    // Restarts observation when the item or use case changes. The old job is cancelled first so
    // two flows never write the same state.
    DisposableEffect(favorable, observeUseCase) {
        observeJob.value?.cancel()
        observeJob.value = scope.launch {
            // With a null use case, the launched job ends at once and the state keeps its last
            // value.
            observeUseCase?.observe(favorable)?.collect { isFavoriteFlag ->
                favoriteState.value = FavoriteButtonState(isFavoriteFlag)
            }
        }

        // Cancelling here stops the collector from writing state after the button is gone.
        onDispose {
            observeJob.value?.cancel()
            observeJob.value = null
        }
    }

    // fillMaxSize is added to whatever modifier the caller passed, so the button takes the size
    // its parent allows.
    FavoriteButtonStateless(
        modifier = modifier.fillMaxSize(),
        state = favoriteState.value,
        enabled = enabled,
        interactionSource = interactionSource,
    )
}


/**
 * Renders the filled or unfilled icon. The clickable has an empty onClick and no ripple. It is
 * there only so that presses reach interactionSource, and with enabled = false no presses are
 * emitted, so taps are ignored.
 */
@Composable
private fun favoriteButtonIcon(
    modifier: Modifier = Modifier,
    state: FavoriteButtonState,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
) {
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {},
            ),
        contentAlignment = Alignment.TopStart
    ) {
        if (state.isFavorite) {
            Image(
                painter = painterResource(AppDrawables.ic_favorite_selected),
                contentDescription = "CONTENT_DESCRIPTION_LIKE",
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            Image(
                painter = painterResource(AppDrawables.ic_favorite_unselected),
                contentDescription = "CONTENT_DESCRIPTION_DISLIKE",
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

@Composable
private fun FavoriteButtonStateless(
    modifier: Modifier = Modifier,
    state: FavoriteButtonState,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
) {
    // The surface colour has alpha 0, so only the icon is visible while the Surface still provides
    // its container.
    Surface(
        modifier = modifier,
        color = AppTheme.colors.surface.copy(alpha = 0f),
    ) {
        favoriteButtonIcon(
            modifier = Modifier.testTag("TEST_TAG_FAVORITE"),
            state = state,
            enabled = enabled,
            interactionSource = interactionSource,
        )
    }
}

/**
 * Removes the item and reports the outcome. The success toast depends on enableFeedbackToast, but
 * the error message and log entry appear on every failure.
 */
private suspend fun removeFavoriteWithFeedback(
    favorableToRemove: FavoriteItem,
    removeFavoriteUseCase: RemoveFavoriteUseCase,
    source: FavoriteSource,
    sourceId: String?,
    enableFeedbackToast: Boolean,
    feedback: FeedbackNotifier,

    favorableName: String?
) {
    val result = removeFavoriteUseCase.removeFavorite(favorableToRemove, source.value, sourceId)
    // The use case returns a Result, so errors arrive through onFailure rather than as thrown
    // exceptions.
    result.onSuccess {
        if (enableFeedbackToast) {
            FavoriteToasts.removed(feedback, favorableName)
        }
    }.onFailure { error ->
        feedback.show(StringRes.favorite_remove_error)
        Logger.log(error)
    }
}

/**
 * Same pattern as removal: the toast is optional on success, while the error message and log
 * always appear on failure.
 */
private suspend fun addFavoriteWithFeedback(
    favorableToAdd: FavoriteItem,
    addFavoriteUseCase: AddFavoriteUseCase,
    feedback: FeedbackNotifier,
    source: FavoriteSource,
    sourceId: String?,
    enableFeedbackToast: Boolean,
    favorableName: String?
) {
    val result = addFavoriteUseCase.addFavorite(favorableToAdd, source.value, sourceId)
    result.onSuccess {
        if (enableFeedbackToast) {
            FavoriteToasts.added(feedback, favorableName)
        }
    }.onFailure { error ->
        feedback.show(StringRes.favorite_add_error)
        Logger.log(error)
    }
}

// Удаление избранного с обновлением состояния и показом обратной связи
private suspend fun removeFavoriteWithStateUpdate(
    favorableToRemove: FavoriteItem,
    removeFavoriteUseCase: RemoveFavoriteUseCase,
    source: FavoriteSource,
    sourceId: String?,
    enableFeedbackToast: Boolean,
    feedback: FeedbackNotifier,
    favorableName: String?,
    onNewState: (FavoriteButtonState) -> Unit
) {
    // The icon turns unfilled before the remove call, so it changes at once whether or not the
    // removal succeeds.
    onNewState(FavoriteButtonState(false))

    removeFavoriteWithFeedback(
        favorableToRemove,
        removeFavoriteUseCase,
        source,
        sourceId,
        enableFeedbackToast,
        feedback,
        favorableName
    )
}

/**
 * The liked callback fires before any checks, so the caller hears about every tap, even one where
 * favorable is null and nothing else happens. The work runs in uiScope, so it is cancelled with
 * the composition.
 */
private fun handleLikeClickAction(
    uiScope: CoroutineScope,
    liked: Boolean,
    favorable: FavoriteItem?,
    favorableName: String?,
    showRemoveConfirmation: Boolean,
    addFavoriteUseCase: AddFavoriteUseCase,
    feedback: FeedbackNotifier,
    source: FavoriteSource,
    sourceId: String?,
    enableFeedbackToast: Boolean,
    removeFavoriteUseCase: RemoveFavoriteUseCase,
    onNewState: (FavoriteButtonState) -> Unit,
    onLikeClick: ((Boolean) -> Unit)?,
    onConfirmRemove: () -> Unit
) {
    onLikeClick?.invoke(liked)

    if (favorable == null) return

    uiScope.launch {
        when {
            // Adding never asks for confirmation. The heart is filled first, then the add call and
            // its feedback follow.
            liked -> {
                onNewState(FavoriteButtonState(true))
                addFavoriteWithFeedback(
                    favorable,
                    addFavoriteUseCase,
                    feedback,
                    source,
                    sourceId,
                    enableFeedbackToast,
                    favorableName
                )
            }

            // Confirmation is checked only for removal. Here the state is left unchanged, and
            // removal waits for the dialog's confirm button.
            showRemoveConfirmation -> {
                onConfirmRemove()
            }

            else -> removeFavoriteWithStateUpdate(
                favorable,
                removeFavoriteUseCase,
                source,
                sourceId,
                enableFeedbackToast,
                feedback,
                favorableName,
                onNewState
            )
        }
    }
}


/**
 * Confirmation dialog naming the item. Dismissing by tapping outside and the cancel button both
 * call onDismiss.
 */
@Composable
private fun RemoveFavoriteConfirmationDialog(
    modifier: Modifier = Modifier,
    title: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        modifier = modifier.testTag("TEST_TAG_REMOVE_CONFIRMATION_DIALOG"),
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(text = stringResource(StringRes.dialog_confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(StringRes.dialog_cancel))
            }
        },
        text = {
            Text(text = stringResource(StringRes.remove_favorite_confirmation_message, title))
        },
        shape = ShapeDefaults.Small,
        containerColor = AppTheme.colors.surface,
        textContentColor = AppTheme.colors.onSurface,
    )
}

/**
 * A favorite heart for content that is no [FavoriteItem] of its own (an offer of the search
 * results): it keeps its state per [pageId] and tells [onFavoriteChanged] the new state on a click.
 */
@Composable
fun FavoriteButton(
    modifier: Modifier = Modifier,
    onFavoriteChanged: (Boolean) -> Unit,
    pageId: String,
) {
    // Keyed on pageId, so switching to another page resets the heart to unfilled instead of
    // carrying over the previous state.
    val favoriteState = remember(pageId) { mutableStateOf(FavoriteButtonState(false)) }
    val interactionSource = remember { MutableInteractionSource() }
    val currentOnFavoriteChanged = rememberUpdatedState(onFavoriteChanged)
    // No use cases are involved here. Each completed tap only flips local state and reports the
    // result.
    LaunchedEffect(interactionSource, pageId) {
        interactionSource.interactions.collect { interaction ->
            if (interaction is PressInteraction.Release) {
                // Example: an unfilled heart (false) is tapped, the state becomes true, and
                // onFavoriteChanged receives true.
                val isFavorite = !favoriteState.value.isFavorite
                favoriteState.value = FavoriteButtonState(isFavorite)
                currentOnFavoriteChanged.value(isFavorite)
            }
        }
    }
    FavoriteButtonStateless(
        modifier = modifier,
        state = favoriteState.value,
        enabled = true,
        interactionSource = interactionSource,
    )
}
