/*
 * Shows a scrollable debug list of experiments gathered from the view model, drawing each entry as
 * a feature-flag row or a dynamic-variable row followed by a divider. ExperimentDebugScreen
 * collects the list and passes view-model callbacks to a stateless layout, so every change goes
 * through the view model. Feature-flag rows report taps at once. Dynamic-variable rows open a
 * local edit dialog and report an edited copy only when OK is pressed.
 */
package debug.feature_flag.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import strings.StringRes
import designsystem.AppDrawables
import theme.AppTheme
import ui.components.ComposeCheckbox
import ui.components.ComposeDivider
import ui.components.ComposeImage
import ui.components.ComposeTopAppBar
import ui.components.SearchField
import ui.components.getCornerShape
import debug.feature_flag.viewmodel.ExperimentDebugViewModel
import com.taltatia.ab_test.debug.feature_flag.view.model.ExperimentModel
import kotlin.text.trim
import org.koin.androidx.compose.koinViewModel

/**
 * Entry point. The view model defaults to the instance Koin provides, so callers normally pass
 * only the back action.
 */
@Composable
fun ExperimentDebugScreen(
    viewModel: ExperimentDebugViewModel = koinViewModel(),
    onBackButtonClick: () -> Unit,
) {

    // The initial empty list means the first frames show only the top bar until the flow emits.
    val items by viewModel.experiments.collectAsState(emptyList())

    // Only plain lambdas are passed on, so the layout below never touches the view model directly.
    ExperimentDebugScreenStateless(
        onBackClick = onBackButtonClick,
        items = items,
        onFeatureFlagItemClick = viewModel::onFeatureFlagItemClick,
        onDialogConfirmedClick = viewModel::onDialogConfirmedClick,
    )
}

/**
 * Draws the given items as they are, keeping no state of its own.
 */
@Composable
private fun ExperimentDebugScreenStateless(
    onBackClick: () -> Unit,
    items: List<ExperimentModel>,
    onFeatureFlagItemClick: (ExperimentModel.FeatureFlagModel) -> Unit,
    onDialogConfirmedClick: (ExperimentModel.DynamicVariableModel) -> Unit,
) {
    // A scrolling Column composes every row at once rather than lazily, so each item in the list
    // is composed even when it is off screen.
    Column(
        modifier = Modifier.background(AppTheme.colors.background)
            .fillMaxWidth().verticalScroll(rememberScrollState()),
    ) {
        ComposeTopAppBar(
            text = stringResource(StringRes.experiment_debug_title),
            onBackButtonClick = {
                onBackClick()
            },
        )
        // Each row's type picks its layout, and a divider follows every row, including the last
        // one.
        items.forEach { item ->
            when (item) {
                is ExperimentModel.FeatureFlagModel -> {
                    ExperimentDebugFeatureFlagItem(
                        item = item,
                        onClick = { onFeatureFlagItemClick(it) },
                    )

                    ComposeDivider()
                }

                is ExperimentModel.DynamicVariableModel -> {
                    ExperimentDebugDynamicVariableItem(
                        item = item,
                        onDialogConfirmed = { onDialogConfirmedClick(it) },
                    )

                    ComposeDivider()
                }
            }
        }
    }
}

/**
 * A row for one dynamic variable. The edit dialog's open state lives here, and edits leave only
 * through onDialogConfirmed.
 */
@Composable
private fun ExperimentDebugDynamicVariableItem(
    item: ExperimentModel.DynamicVariableModel,
    onDialogConfirmed: (ExperimentModel.DynamicVariableModel) -> Unit,
) {
    // This state is plain remember inside the forEach without a key, so it follows the row's
    // position in the list rather than the item. It is lost when the row leaves composition.
    val showDialog = remember { mutableStateOf(false) }

    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(start = 10.dp)
            .clickable {
                // Tapping anywhere on the row opens the dialog, the same as toggling the checkbox.
                showDialog.value = true
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives the title all the space left after the value and checkbox, so a long
        // title is cut with an ellipsis instead of pushing them off screen.
        Text(
            text = item.dynamicVariable.title,
            modifier = Modifier.padding(start = 16.dp).weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.body,
        )

        Text(
            text = item.value,
            style = AppTheme.typography.body,
        )

        // Toggling the checkbox opens the edit dialog instead of changing the value directly.
        ComposeCheckbox(
            checked = item.isEnabled,
            onCheckedChange = {
                showDialog.value = true
            },
        )
    }

    if (showDialog.value) {
        // This is remembered inside the if, so it is created when the dialog opens and dropped
        // when it closes. Reopening the dialog starts again from the current item.value.
        val textState = remember { mutableStateOf(item.value) }
        val backgroundColor = AppTheme.colors.background

        // Only the OK button sends anything, as a copy carrying the typed text. Cancel and tapping
        // outside just close the dialog and discard the edit.
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            containerColor = backgroundColor,
            confirmButton = {
                Button(
                    onClick = {
                        showDialog.value = false
                        onDialogConfirmed(item.copy(value = textState.value))
                    },
                    shape = getCornerShape(),
                    colors = ButtonDefaults.buttonColors(AppTheme.colors.primary),
                ) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                Button(
                    onClick = { showDialog.value = false },
                    shape = getCornerShape(),
                    colors = ButtonDefaults.buttonColors(AppTheme.colors.primary),
                ) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = {
                Text(
                    text = item.dynamicVariable.title,
                    color = AppTheme.colors.textPrimary,
                )
            },
            text = {
                val state = rememberSaveable { mutableStateOf(textState.value.trim().toString()) }
                SearchField(
                    value = state.value,
                    onValueChange = {
                        textState.value = it
                        state.value = it
                    },
                    placeholder = item.defaultValue,
                )
            },
        )
    }
}

/**
 * Draws the same checkmark for both states and shows the difference only through color.
 */
@Composable
private fun ExperimentDebugFeatureFlagCheckmark(isEnabled: Boolean) {
    // Enabled tints the icon with the primary color. Disabled passes null, so no color filter is
    // applied.
    val tint = if (isEnabled) {
        ColorFilter.tint(color = AppTheme.colors.primary)
    } else {
        null
    }

    ComposeImage(
        image = painterResource(AppDrawables.ic_checkmark),
        modifier = Modifier.width(25.dp).height(25.dp),
        tint = tint,
    )
}

/**
 * A row for one feature flag. It holds no state and hands the tapped item back unchanged, so the
 * view model decides the new value.
 */
@Composable
private fun ExperimentDebugFeatureFlagItem(
    item: ExperimentModel.FeatureFlagModel,
    onClick: (ExperimentModel.FeatureFlagModel) -> Unit,
) {
    // Padding comes before clickable, so the outer 10dp margin is not part of the tap area.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(10.dp)
            .clickable {
                onClick(item)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The weighted title fills the row and pushes the checkmark to the end.
        ExperimentDebugFeatureFlagTitle(
            title = item.featureFlag.title,
            modifier = Modifier.weight(1f)
                .padding(start = 16.dp),
        )

        ExperimentDebugFeatureFlagCheckmark(
            isEnabled = item.isEnabled,
        )
    }
}

/**
 * Single-line title. The caller supplies the modifier for width and padding.
 */
@Composable
private fun ExperimentDebugFeatureFlagTitle(
    title: String,
    modifier: Modifier,
) {
    Text(
        text = title,
        style = AppTheme.typography.body,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = modifier,
    )
}
