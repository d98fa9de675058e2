/*
 * Builds the Glance layout for the shortcut widget: a rounded 158dp card whose background and
 * centred image both depend on the given ValidityPeriod, with a search bar and a row of three
 * action tiles layered over it. ShortcutWidgetContent reads all four actions from the navigator it
 * is passed. It hands them to ShortcutSearchContent and ActionButtonContent, which attach each one
 * as a click handler along with a test tag. Labels are resolved from resource IDs through
 * LocalContext at composition time.
 */
package widget.shortcut

import android.annotation.SuppressLint
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.semantics.semantics
import androidx.glance.semantics.testTag
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.offer.validity.ValidityPeriod
import app.offer.validity.validityBackgroundColor
import app.offer.validity.validityImageRes
import designsystem.AppDrawables
import designsystem.ColorRes
import strings.StringRes
import navigation.ShortcutWidgetNavigator
import widgetcommon.WidgetDrawables

private val navigator: ShortcutWidgetNavigator = ShortcutWidgetNavigatorImpl()

/**
 * Draws one 70dp square tile in which the whole tile triggers widgetFeature when clicked.
 */
@SuppressLint("RestrictedApi")
@androidx.compose.runtime.Composable
private fun ActionButtonContent(
    iconRes: Int,
    textRes: Int,
    testTag: String,
    widgetFeature: Action,
) {
    // Resolved once and used both as the icon's content description and as the visible label, so
    // the text read aloud matches the text shown.
    val description = LocalContext.current.getString(textRes)
    Column(
        modifier = GlanceModifier
            .size(70.dp)
            .background(ImageProvider(WidgetDrawables.actionButtonBackground))
            .cornerRadius(12.dp)
            .clickable(widgetFeature)
            .semantics {
                // The explicit `this` is needed because the parameter testTag shadows the
                // semantics property; a bare `testTag = testTag` would try to assign to the
                // read-only parameter and would not compile.
                this.testTag = testTag
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            provider = ImageProvider(iconRes),
            contentDescription = description,
            modifier = GlanceModifier.size(24.dp),
        )
        // With 4dp padding on each side, the label has 62dp of the 70dp tile, and maxLines = 1
        // keeps a long label to a single line.
        Text(
            text = description,
            modifier = GlanceModifier.padding(horizontal = 4.dp),
            style = TextStyle(
                color = ColorProvider(ColorRes.textColor),
                fontSize = 12.sp,
            ),
            maxLines = 1,
        )
    }
}

@ComposableTarget(applier = "androidx.glance.GlanceComposable")
@androidx.compose.runtime.Composable
fun ShortcutWidgetContent(
    userType: ValidityPeriod,
    shortcutWidgetNavigator: ShortcutWidgetNavigator,
) = GlanceTheme {
    // The height is fixed, and the column stacks 20 + 40 + 12 + 70 = 142dp, which leaves 16dp of
    // the card below the tiles.
    Box(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(158.dp)
            .background(ImageProvider(validityBackgroundColor(userType)))
            .cornerRadius(20.dp),
    ) {
        Box(
            modifier = GlanceModifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                provider = ImageProvider(validityImageRes(userType)),
                contentDescription = "",
                modifier = GlanceModifier.size(100.dp),
            )
        }
        // Declared after the image box, so the search bar and tiles are drawn on top of the
        // centred image.
        Column {
            Spacer(GlanceModifier.height(20.dp))
            ShortcutSearchContent(shortcutWidgetNavigator.searchFeature)
            Spacer(GlanceModifier.height(12.dp))
            // The row's children take 12 + 70 + 18 + 70 + 18 + 70 = 258dp in total.
            Row(
                horizontalAlignment = Alignment.End,
            ) {
                Spacer(GlanceModifier.width(12.dp))
                // Each tile pairs a fixed test tag with its navigator action, and that action is
                // read when this composes.
                ActionButtonContent(
                    testTag = "TEST_TAG_ELEMENT_SHELF",
                    textRes = StringRes.shelfLabel,
                    iconRes = AppDrawables.shelfIcon,
                    widgetFeature = shortcutWidgetNavigator.shelfFeature,
                )
                Spacer(GlanceModifier.width(18.dp))
                ActionButtonContent(
                    testTag = "TEST_TAG_ELEMENT_FAVORITES",
                    textRes = StringRes.favoritesLabel,
                    iconRes = AppDrawables.favoritesIcon,
                    widgetFeature = shortcutWidgetNavigator.favoritesFeature,
                )
                Spacer(GlanceModifier.width(18.dp))
                ActionButtonContent(
                    testTag = "TEST_TAG_ELEMENT_LIST",
                    textRes = StringRes.listLabel,
                    iconRes = AppDrawables.listIcon,
                    widgetFeature = shortcutWidgetNavigator.listFeature,
                )
            }
        }
    }
}

/**
 * A 40dp-tall full-width strip inset 12dp at the start and 24dp at the end. Its inner pill is the
 * clickable area, and its 28dp corner radius exceeds half the 40dp height.
 */
@SuppressLint("RestrictedApi")
@androidx.compose.runtime.Composable
private fun ShortcutSearchContent(widgetFeature: Action) = Row(
    modifier = GlanceModifier
        .height(40.dp)
        .fillMaxWidth()
        .padding(start = 12.dp, end = 24.dp),
) {
    Row(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(ImageProvider(WidgetDrawables.searchBackground))
            .cornerRadius(28.dp)
            .clickable(widgetFeature)
            .semantics {
                // No parameter here shadows testTag, so the semantics property is assigned
                // directly.
                testTag = "TEST_TAG_ELEMENT_SEARCH"
            },
        verticalAlignment = Alignment.CenterVertically,
        content = ShortcutWidgetSingletons.content,
    )
}
