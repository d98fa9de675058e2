/*
 * Holds prebuilt composable content for the empty-search-results screen, stored as lambdas on one
 * object. Most pair up: an even-numbered lambda renders one piece (the button, the illustration, a
 * filter row with fixed sample entries, the footer), and the next odd-numbered lambda passes that
 * lambda as the content of a Surface. The first lambda stands alone and lays out an icon beside a
 * text line. The object holds no state, so the lambdas can be invoked in any order.
 */
package recommendation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import designsystem.AppDrawables
import theme.AppTheme
import model.SearchItem
import strings.StringRes

internal object EmptySearchResultLambdas {
    /**
     * Although typed as a RowScope extension, it builds its own top-aligned Row, so the icon and
     * text stay side by side whatever the caller's layout is.
     */
    val lambda1: @Composable (RowScope.() -> Unit) =
        @Composable {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The string resource is read during composition and wrapped as an
                // AnnotatedString, so a different locale yields different text on recomposition.
                val content = AnnotatedString(stringResource(StringRes.emptyResults))
                Icon(
                    painter = painterResource(AppDrawables.heart),
                    contentDescription = "Heart"
                )
                Text(
                    modifier = Modifier.padding(start = 8.dp),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.textStyle.copy(
                        color = AppTheme.colors.textColor
                    ),
                    text = content
                )
            }
        }
    val lambda2: @Composable (() -> Unit) =
        @Composable {
            // The click handler is an empty lambda, so tapping this button does nothing.
            EmptySearchButton(onClick = {})
        }
    val lambda3: @Composable (() -> Unit) =
        @Composable {
            // The same Surface wrapping is used by lambda5, lambda7 and lambda9 for their
            // partners.
            Surface(content = lambda2)
        }
    val lambda4: @Composable (() -> Unit) =
        @Composable {
            Illustration()
        }
    val lambda5: @Composable (() -> Unit) =
        @Composable {
            Surface(content = lambda4)
        }
    val lambda6: @Composable (() -> Unit) =
        @Composable {
            // The arguments are positional and hard-coded: a full-width modifier, a fixed label,
            // three sample entries with distinct ids, and a no-op callback.
            SearchFilterRow(
                Modifier.fillMaxWidth(),
                "Marketa",
                listOf(
                    SearchItem.Entry("123", "type1", "marketa"),
                    SearchItem.Entry("1234", "type2", "shopflyer"),
                    SearchItem.Entry("1235", "type3", "brot")
                ),
                {}
            )
        }
    val lambda7: @Composable (() -> Unit) =
        @Composable {
            Surface(content = lambda6)
        }
    val lambda8: @Composable (() -> Unit) =
        @Composable {
            EmptySearchFooter()
        }
    val lambda9: @Composable (() -> Unit) =
        @Composable {
            Surface(content = lambda8)
        }
}
