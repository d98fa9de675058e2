package recommendation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.taltatia.kaufda.R
import theme.AppTheme
import ui.components.ComposePrimaryButton

/**
 * The intro to the new search: what it does and an OK button ([onOkButtonClick]). On a large
 * screen the text gets more room at the sides.
 */
@Composable
fun IntroContent(
    isLargeScreen: Boolean,
    onOkButtonClick: () -> Unit,
) {
    IntroSheet(
        modifier = Modifier.testTag("SearchIntro"),
        horizontalPadding = if (isLargeScreen) 64 else 16,
        title = stringResource(R.string.search_intro_title),
        text = stringResource(R.string.search_intro_text),
        onOkButtonClick = onOkButtonClick,
    )
}

/** The intro to the price filter with an OK button ([onOkButtonClick]). */
@Composable
fun PriceFilterIntroContent(onOkButtonClick: () -> Unit) {
    IntroSheet(
        modifier = Modifier.testTag("PriceFilterIntro"),
        horizontalPadding = 16,
        title = stringResource(R.string.price_filter_intro_title),
        text = stringResource(R.string.price_filter_intro_text),
        onOkButtonClick = onOkButtonClick,
    )
}

@Composable
private fun IntroSheet(
    modifier: Modifier,
    horizontalPadding: Int,
    title: String,
    text: String,
    onOkButtonClick: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = horizontalPadding.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(text = title, style = AppTheme.typography.title)
        Text(text = text, style = AppTheme.typography.body)
        ComposePrimaryButton(
            text = stringResource(R.string.ok),
            modifier = Modifier.fillMaxWidth(),
            onClick = onOkButtonClick,
        )
    }
}
