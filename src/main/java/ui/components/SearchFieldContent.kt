package ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * An editable search field with the [hint] as placeholder, an optional back arrow in front
 * ([backArrowDrawable], tapping it calls [onBackArrowClick]) or a leading [icon] inside the field.
 * The keyboard's search action calls [onImeAction], after hiding the keyboard if [hideSoftKeyboard].
 */
@Composable
fun SearchFieldContent(
    value: String,
    hint: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onBackArrowClick: () -> Unit = {},
    onImeAction: () -> Unit = {},
    @DrawableRes backArrowDrawable: Int? = null,
    @DrawableRes icon: Int? = null,
    hideSoftKeyboard: Boolean = false,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        if (backArrowDrawable != null) {
            Image(
                painter = painterResource(backArrowDrawable),
                contentDescription = null,
                modifier = Modifier.padding(start = 16.dp).clickable { onBackArrowClick() },
                colorFilter = ColorFilter.tint(AppTheme.colors.iconTint),
            )
        }
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp, vertical = 8.dp).testTag("search_field_test_tag"),
            placeholder = { Text(hint, style = AppTheme.typography.body) },
            leadingIcon = icon?.let { { Icon(painterResource(it), contentDescription = null) } },
            singleLine = true,
            shape = RoundedCornerShape(30.dp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = {
                if (hideSoftKeyboard) keyboardController?.hide()
                onImeAction()
            }),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = AppTheme.colors.surface,
                unfocusedContainerColor = AppTheme.colors.surface,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
    }
}

/**
 * The location search field: [searchText] with the [hint] as placeholder and the leading [icon],
 * which calls [onClearClick] when given; the keyboard fits [inputType]. Each edit goes to
 * [onSearchChanged], the keyboard's search action to [onKeyboardDefaultActionInvoked]. The field
 * asks for focus when [focusTextField].
 */
@Composable
fun SearchFieldContent(
    onClearClick: (() -> Unit)?,
    @DrawableRes icon: Int,
    searchText: String,
    inputType: SearchInputType,
    hint: String,
    onKeyboardDefaultActionInvoked: () -> Unit,
    onSearchChanged: (String) -> Unit,
    focusTextField: Boolean,
) = SearchField(
    text = searchText,
    label = hint,
    requestFocus = focusTextField,
    onValueChange = onSearchChanged,
    onClear = onClearClick,
    onSearch = onKeyboardDefaultActionInvoked,
    leadingIconRes = icon,
    inputType = inputType,
)

/**
 * The search field of a header that only leads to the search screen: it shows [query] or the
 * [placeholder] behind the tinted [icon]; edits go to [onQueryChanged], and a tap (or focus, which
 * [autoFocus] asks for at once) calls [onSearchClicked].
 */
@Composable
fun SearchFieldContent(
    query: String,
    @DrawableRes icon: Int,
    placeholder: String,
    autoFocus: Boolean,
    colorFilterIcon: ColorFilter,
    onQueryChanged: (String) -> Unit,
    onSearchClicked: () -> Unit,
) {
    val focusRequester = androidx.compose.runtime.remember { androidx.compose.ui.focus.FocusRequester() }
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onSearchClicked() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.padding(start = 16.dp),
            colorFilter = colorFilterIcon,
        )
        TextField(
            value = query,
            onValueChange = onQueryChanged,
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp, vertical = 8.dp)
                .focusRequester(focusRequester)
                .onFocusChanged { if (it.isFocused) onSearchClicked() },
            placeholder = { Text(placeholder, style = AppTheme.typography.body) },
            singleLine = true,
            shape = RoundedCornerShape(30.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = AppTheme.colors.surface,
                unfocusedContainerColor = AppTheme.colors.surface,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
    }
    if (autoFocus) {
        androidx.compose.runtime.LaunchedEffect(Unit) { focusRequester.requestFocus() }
    }
}
