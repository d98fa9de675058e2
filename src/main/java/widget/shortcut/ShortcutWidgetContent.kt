package widget.shortcut

import W.c_2
import W.j_2
import W.t_2
import W.v_2
import W.x_2
import X.a_2
import Y.o_2
import android.annotation.SuppressLint
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.offer.validity.ValidityPeriod
import app.offer.validity.validityBackgroundColor
import app.offer.validity.validityImageRes
import designsystem.AppDrawables
import designsystem.ColorRes
import e0.n_2
import e0.p_2
import e0.s_2
import f0.e_2
import i0.h_2
import i0.i_2
import localization.StringRes
import navigation.ShortcutWidgetNavigator
import widgetcommon.WidgetDrawables

private val navigator: ShortcutWidgetNavigator = ShortcutWidgetNavigatorImpl()

@SuppressLint("RestrictedApi")
@androidx.compose.runtime.Composable
private fun ActionButtonContent(
    iconRes: Int,
    textRes: Int,
    testTag: String,
    widgetFeature: a_2,
) {
    // Looked up once so the icon's content description and the visible label use the same string.
    val description = j_2.b().current.getString(textRes)
    e0.c_2.a(
        modifier = f0.c_2.a(
            X.b_2.a(
                o_2.a(
                    c_2.b(
                        s_2.e(t_2.a_5, 70.dp),
                        x_2.b(WidgetDrawables.actionButtonBackground),
                    ),
                    12.dp,
                ),
                widgetFeature,
            ),
        ) {
            // Tag strings must stay distinct per element so tests can tell the buttons apart.
            e_2.b(this, testTag)
        },
        verticalAlignment = e0.a_2.c.e(),
        horizontalAlignment = e0.a_2.c.c(),
    ) {
        x_2.a(
            provider = x_2.b(iconRes),
            contentDescription = description,
            modifier = s_2.e(t_2.a_5, 24.dp),
        )
        // One line only, so a long translation cannot push the label out of the fixed 70dp button.
        h_2.a(
            text = description,
            modifier = n_2.c(t_2.a_5, horizontal = 4.dp),
            style = i_2(
                color = j0.c_2.a(ColorRes.textColor),
                fontSize = 12.sp,
            ),
            maxLines = 1,
        )
    }
}

/**
 * Glance applier: only Glance composables may be called inside. Background colour and image both
 * follow userType.
 */
@ComposableTarget(applier = "androidx.glance.GlanceComposable")
@androidx.compose.runtime.Composable
fun ShortcutWidgetContent(
    userType: ValidityPeriod,
    shortcutWidgetNavigator: ShortcutWidgetNavigator,
) = v_2.a {
    e0.b_2.a(
        modifier = o_2.a(
            c_2.b(
                s_2.d(s_2.c(t_2.a_5), 158.dp),
                x_2.b(validityBackgroundColor(userType)),
            ),
            20.dp,
        ),
    ) {
        e0.b_2.a(
            modifier = s_2.b(t_2.a_5),
            contentAlignment = e0.a_2.c.a(),
        ) {
            x_2.a(
                provider = x_2.b(validityImageRes(userType)),
                contentDescription = "",
                modifier = s_2.e(t_2.a_5, 100.dp),
            )
        }
        // Sizes 20dp, 40dp search bar, 12dp and 70dp buttons add up to 142dp of the 158dp card,
        // leaving 16dp.
        e0.c_2.a {
            e0.t_2.a(s_2.d(t_2.a_5, 20.dp))
            ShortcutSearchContent(shortcutWidgetNavigator.searchFeature)
            e0.t_2.a(s_2.d(t_2.a_5, 12.dp))
            p_2.a(
                horizontalAlignment = e0.a_2.c.f(),
            ) {
                // 12dp before the first button, then 18dp between buttons.
                e0.t_2.a(s_2.f(t_2.a_5, 12.dp))
                ActionButtonContent(
                    testTag = "TEST_TAG_ELEMENT_SHELF",
                    textRes = StringRes.shelfLabel,
                    iconRes = AppDrawables.shelfIcon,
                    widgetFeature = shortcutWidgetNavigator.shelfFeature,
                )
                e0.t_2.a(s_2.f(t_2.a_5, 18.dp))
                ActionButtonContent(
                    testTag = "TEST_TAG_ELEMENT_FAVORITES",
                    textRes = StringRes.favoritesLabel,
                    iconRes = AppDrawables.favoritesIcon,
                    widgetFeature = shortcutWidgetNavigator.favoritesFeature,
                )
                e0.t_2.a(s_2.f(t_2.a_5, 18.dp))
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
 * Inset 12dp at the start and 24dp at the end.
 */
@SuppressLint("RestrictedApi")
@androidx.compose.runtime.Composable
private fun ShortcutSearchContent(widgetFeature: a_2) = p_2.a(
    modifier = n_2.e(
        s_2.c(s_2.d(t_2.a_5, 40.dp)),
        start = 12.dp,
        end = 24.dp,
    ),
) {
    // The whole inner row, not only the icon, is bound to widgetFeature and carries the search
    // test tag.
    p_2.a(
        modifier = f0.c_2.a(
            X.b_2.a(
                o_2.a(
                    c_2.b(
                        s_2.b(t_2.a_5),
                        x_2.b(WidgetDrawables.searchBackground),
                    ),
                    28.dp,
                ),
                widgetFeature,
            ),
        ) {
            e_2.b(this, "TEST_TAG_ELEMENT_SEARCH")
        },
        verticalAlignment = e0.a_2.c.e(),
        content = ShortcutWidgetSingletons.content,
    )
}
