package widget.shortcut

import W.j_2
import W.t_2
import W.x_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import designsystem.AppDrawables
import designsystem.ColorRes
import e0.n_2
import e0.q_2
import e0.s_2
import i0.h_2
import i0.i_2
import localization.StringRes

/**
 * Kept in an object so the search row content is one shared lambda, not rebuilt on each call of
 * ShortcutSearchContent.
 */
object ShortcutWidgetSingletons {
    // Search bar row: icon followed by the single-line search hint.
    val content: @Composable q_2.() -> Unit = {
        e0.t_2.a(s_2.f(t_2.a_5, 16.dp))
        x_2.a(
            provider = x_2.b(AppDrawables.searchIcon),
            contentDescription = "",
        )
        e0.t_2.a(s_2.f(t_2.a_5, 4.dp))
        h_2.a(
            text = j_2.b().current.getString(StringRes.searchPlaceholder),
            modifier = n_2.e(t_2.a_5, end = 16.dp),
            style = i_2(
                color = j0.c_2.a(ColorRes.textColor),
                fontSize = 14.sp,
            ),
            maxLines = 1,
        )
    }
}
