/*
 * Renders the next-brochure button for a brochure queue and picks its layout from the queue state.
 * NextBrochureButton branches on Available versus Finished and hands the click callback down
 * unchanged. The Available path sets width, spacer and two lines of leading text from the
 * availability mode. The Finished path builds either a bordered full-width row or a bare button.
 * Bordered variants go through NextBrochureButtonContainer. Every button ends in
 * PrimaryButtonNextBrochureVertical, which forwards to ComposePrimaryButton with a 40 dp minimum
 * height.
 */
package brochure.queue.state

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import strings.PluralsRes
import strings.StringRes
import theme.AppTheme
import ui.components.ComposePrimaryButton

/**
 * Chooses the composable by the runtime type of the state and passes the state and click callback
 * straight through, so the caller's action is the one each button runs.
 */
@Composable
fun NextBrochureButton(
    state: BrochureQueueState,
    action: () -> Unit,
) {
    when (state) {
        is BrochureQueueState.Available -> {
            NextBrochureButtonAvailable(
                state,
                action
            )
        }
        is BrochureQueueState.Finished ->
            NextBrochureButtonFinished(
                state,
                action
            )
    }
}

@Composable
private fun NextBrochureButtonAvailable(
    availability: BrochureQueueState.Available,
    onClick: () -> Unit
) {
    val mode = availability.mode

    // Both values are declared without initializers and set exactly once in each branch below, so
    // a new NextBrochureAvailability branch must assign both or the code will not compile.
    val modifier: Modifier
    val shouldShowSpacer: Boolean

    // Counted stretches to full width and turns on the spacer, which pushes the button to the far
    // end. Label wraps its content with no spacer, so its text and button sit next to each other.
    when (mode) {
        is NextBrochureAvailability.Counted -> {
            modifier = Modifier.fillMaxWidth()
            shouldShowSpacer = true
        }
        is NextBrochureAvailability.Label -> {
            modifier = Modifier.wrapContentSize()
            shouldShowSpacer = false
        }
    }

    // The button label is the same in both modes; only the two leading text lines change.
    val label = stringResource(StringRes.nextBrochureButtonLabel)

    NextBrochureButtonContainer(
        modifier = modifier,
        leadingContent = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = when (mode) {
                        is NextBrochureAvailability.Counted -> {
                            stringResource(StringRes.nextBrochureCountedTitle)
                        }
                        is NextBrochureAvailability.Label -> {
                            stringResource(StringRes.nextBrochureLabelTitle)
                        }
                    },
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    ),
                    maxLines = 1,
                    style = AppTheme.typography.body.copy(
                        color = AppTheme.colors.primaryText
                    ),
                )
                Text(
                    text = when (mode) {
                        is NextBrochureAvailability.Counted -> {
                            // The count is passed twice: first to choose the plural form, then as
                            // the format argument. For example, count 1 selects the singular form
                            // and fills it with 1.
                            pluralStringResource(
                                PluralsRes.nextBrochureCount,
                                mode.count,
                                mode.count
                            )
                        }
                        is NextBrochureAvailability.Label -> {
                            // Label mode shows its own text without a resource lookup.
                            mode.text
                        }
                    },
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    ),
                    maxLines = 1,
                    style = AppTheme.typography.secondary,
                )
            }
        },
        label = label,
        showSpacer = shouldShowSpacer,
        trailingContent = {
            ComposeIcons.NextBrochure(
                contentDescription = null,
            )
        },
        onClick = onClick,
    )
}

@Composable
private fun NextBrochureButtonFinished(
    finished: BrochureQueueState.Finished,
    onClick: () -> Unit
) {
    when (finished.mode) {
        // The icon leads and the spacer pushes the button to the end. No trailing content is
        // passed, so the container's null default applies.
        FinishAction.RemainingUnreadCount -> {
            val modifier: Modifier = Modifier.fillMaxWidth()
            val label = stringResource(StringRes.nextBrochureFinishedLabel)

            NextBrochureButtonContainer(
                modifier = modifier,
                leadingContent = {
                    ComposeIcons.NextBrochure(contentDescription = null)
                },
                label = label,
                showSpacer = true,
                onClick = onClick,
            )
        }
        // This branch skips the container, so it has no border, no background and no leading icon.
        // Its own test tag lets tests tell it apart from the container-built button, even though
        // both use the same label resource.
        FinishAction.BackToOverview -> {
            PrimaryButtonNextBrochureVertical(
                modifier = Modifier.testTag("TEST_TAG_NEXT_BROCHURE_BUTTON_BACK_TO_OVERVIEW"),
                label = stringResource(StringRes.nextBrochureFinishedLabel),
                onClick = onClick,
            )
        }
    }

}

/**
 * Draws a 28 dp rounded, bordered box around a Row of caller content followed by the primary
 * button. The optional spacer decides whether the button sits right after that content or at the
 * far end.
 */
@Composable
private fun NextBrochureButtonContainer(
    modifier: Modifier = Modifier,
    leadingContent: @Composable RowScope.() -> Unit,
    showSpacer: Boolean = false,
    label: String,
    trailingContent: @Composable (RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(28.dp)

    // The clip comes before the border and background so children are also cut to the rounded
    // corners.
    Box(
        modifier = modifier
            .clip(shape)
            .border(1.dp, AppTheme.colors.border, shape)
            .background(AppTheme.colors.background, shape),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Invoking with this Row as receiver lets the leading content use RowScope modifiers.
            leadingContent.invoke(this)

            if (showSpacer) {
                // The weighted spacer takes the width left after the leading content and the
                // button column are measured.
                Spacer(modifier = Modifier.weight(1f))
            }

            Column(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 4.dp,
                    bottom = 0.dp,
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Every button built through the container carries this tag, whatever the state or
                // mode.
                PrimaryButtonNextBrochureVertical(
                    modifier = Modifier.testTag("TEST_TAG_NEXT_BROCHURE_BUTTON_NORMAL"),
                    label = label,
                    content = trailingContent,
                    onClick = onClick
                )
            }
        }
    }
}

@Composable
private fun PrimaryButtonNextBrochureVertical(
    modifier: Modifier = Modifier,
    label: String,
    content: @Composable (RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // The 40 dp minimum height is added after the caller's modifier, and the optional content is
    // passed on as the trailing icon.
    ComposePrimaryButton(
        text = label,
        modifier = modifier.defaultMinSize(minHeight = 40.dp),
        style = AppTheme.typography.button,
        trailingIcon = content,
        onClick = onClick,
    )
}
