/*
 * Shows a screen where the user picks between the vertical and horizontal brochure viewer modes.
 * The stateful entry point collects the view model's state flow and hands the current value and
 * callbacks to a stateless layout. The layout draws a top bar, a title and two mode items side by
 * side. A click on an item goes through onModeClick to viewModel.switch, and the new selection
 * comes back only through the state flow. Each item's selected flag is found by comparing
 * state.orientation with that item's mode.
 */
package quamebex.mode

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.components.ComposeImage
import ui.components.ComposeRadioButton
import ui.components.ComposeTopAppBar
import icons.BrochureViewerModeIcons
import app.orientation.Orientation as BrochureViewerMode
import model.testTagName
import org.koin.androidx.compose.koinViewModel
import strings.StringRes
import theme.AppTheme

@Composable
fun QuameBexModeScreen(
    viewModel: QuameBexModeViewModel = koinViewModel(),
    onBackButtonClick: () -> Unit
) {

    // collectAsState shows this initial value until the flow emits. It is built from
    // viewModel.currentMode, so the current mode is already selected on the first composition.
    val state = viewModel.state
        .collectAsState(
            QuameBexModeState(
                orientation = viewModel.currentMode
            )
        )

    // Passing viewModel::switch as a plain lambda keeps the stateless layout free of any view
    // model. It only sees state and callbacks.
    QuameBexModeScreenStateless(
        onBackButtonClick = onBackButtonClick,
        state = state.value,
        onModeClick = viewModel::switch
    )
}

@Composable
private fun QuameBexModeScreenStateless(
    modifier: Modifier = Modifier,
    onBackButtonClick: () -> Unit,
    state: QuameBexModeState,
    onModeClick: (BrochureViewerMode) -> Unit
) {
    Column(
        modifier = modifier.background(color = AppTheme.colors.background).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        ComposeTopAppBar(
            title = stringResource(StringRes.modeScreenTitle),
            onBackClick = { onBackButtonClick() },
        )


        QuameBexModeTitle()

        Row(
            modifier = modifier.padding(bottom = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Both columns get weight(1f), so the two mode items split the row's width equally.
            Column(
                modifier = modifier.weight(1f), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each of the two when expressions below covers exactly these two orientations
                // with no else branch. So exactly one of the two items has selected set to true.
                QuameBexModeItem(
                    orientation = BrochureViewerMode.Vertical,
                    onSelect = {
                        onModeClick(it)
                    },
                    selected = state.orientation == BrochureViewerMode.Vertical
                )

            }

            Column(
                modifier = modifier.weight(1f), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                QuameBexModeItem(
                    orientation = BrochureViewerMode.Horizontal,
                    onSelect = {
                        onModeClick(it)
                    },
                    selected = state.orientation == BrochureViewerMode.Horizontal
                )
            }
        }
    }
}

@Composable
private fun QuameBexModeTitle(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(StringRes.modeTitle),
        modifier = modifier.padding(start = 28.dp, end = 28.dp, top = 8.dp, bottom = 8.dp),
        style = AppTheme.typography.body,
        textAlign = TextAlign.Center
    )
}

@Composable
private fun QuameBexModeItem(
    modifier: Modifier = Modifier,
    orientation: BrochureViewerMode,
    onSelect: (orientation: BrochureViewerMode) -> Unit,
    selected: Boolean
) {
    // The icon depends on both inputs. For example, Horizontal with selected false gives
    // horizontalUnselected. The when has no else branch, so adding a new orientation value will
    // not compile here or at the label lookup until it is handled.
    val image = painterResource(
        when (orientation) {
            BrochureViewerMode.Vertical -> if (selected) BrochureViewerModeIcons.verticalSelected else BrochureViewerModeIcons.verticalUnselected
            BrochureViewerMode.Horizontal -> if (selected) BrochureViewerModeIcons.horizontalSelected else BrochureViewerModeIcons.horizontalUnselected
        }
    )
    // Remembering the interaction source keeps the same instance across recompositions, so the
    // ripple tied to it is not reset.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(PaddingValues(top = 24.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = false
                )
            ) {
                // A tap anywhere in the item reports this item's orientation. This also happens
                // when it is already selected, so switch is called again with the current mode.
                onSelect(orientation)
            }
            .testTag("bv_mode_item_${orientation.testTagName()}"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f, fill = false) lets the image take at most the column's leftover height
        // without being stretched to fill it. This leaves room for the label and radio button
        // below it.
        ComposeImage(
            modifier = modifier.weight(1f, fill = false),
            painter = image
        )

        val text = when (orientation) {
            BrochureViewerMode.Vertical -> stringResource(StringRes.verticalModeLabel)
            BrochureViewerMode.Horizontal -> stringResource(StringRes.horizontalModeLabel)
        }

        Text(
            text = text,
            modifier = modifier.padding(top = 12.dp, bottom = 4.dp),
            style = AppTheme.typography.body,
        )

        // The radio button's own click calls the same onSelect as the column. Tapping it directly
        // or tapping the surrounding item gives the same result.
        ComposeRadioButton(
            selected = selected,
            onClick = { onSelect(orientation) },
            modifier = modifier.size(20.dp)
        )
    }
}
