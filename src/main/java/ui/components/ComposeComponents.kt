/*
 * Wraps Material 3 and foundation components so that colors, shapes, heights and elevation come
 * from AppTheme, and callers pass only content, state and callbacks. Most functions hand their
 * arguments straight to one Material component. AppSettingItem builds a row from private title and
 * subtitle helpers and a radio button, all driven by a single click callback. ComposeTopAppBar
 * builds its back button and its action icons through ComposeIconButton. SearchField is the
 * stateful piece: the caller's text is the source of truth, selection and composition live in
 * remembered local state, and only real text changes are reported back through onValueChange.
 */
package ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.*
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.*
import androidx.compose.ui.graphics.*
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.*
import androidx.compose.ui.text.input.*
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import designsystem.AppDrawables
import theme.AppTheme

/**
 * The caller owns the checked state, because the checkbox never toggles itself. onCheckedChange
 * receives the requested new value, and the box changes only when the caller passes a new checked
 * value back in.
 */
@Composable
fun ComposeCheckbox(
    onCheckedChange: (Boolean) -> Unit,
    checked: Boolean,
) {
    Checkbox(
        checked = checked,
        onCheckedChange = { onCheckedChange(it) },
        colors =
            CheckboxDefaults.colors(
                checkedColor = AppTheme.colors.primary,
                uncheckedColor = AppTheme.colors.textSecondary,
            ),
    )
}

/**
 * No progress value is passed, so the indicator is the indeterminate, endlessly spinning form
 * tinted with the accent color.
 */
@Composable
fun ComposeCircularProgressIndicator(modifier: Modifier = Modifier) =
    CircularProgressIndicator(
        modifier = modifier,
        color = AppTheme.colors.accent,
    )

/**
 * The plain string is wrapped in an AnnotatedString with no spans. The character offset that
 * ClickableText passes to its handler is dropped, so a tap anywhere on the text fires the same
 * onClick.
 */
@Composable
fun ComposeClickableText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) = ClickableText(
    text = AnnotatedString(text),
    modifier = modifier,
    style = style,
    onClick = { onClick() },
)

@Composable
fun ComposeDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(
        modifier = modifier,
        color = AppTheme.colors.divider,
    )
}

/**
 * When icon.onClick is null, the button is still drawn and takes taps, but a tap does nothing.
 */
@Composable
fun ComposeIconButton(icon: PageDecorator) {
    IconButton(onClick = icon.onClick ?: { }) {
        Icon(
            painter = painterResource(id = icon.iconRes),
            contentDescription = null,
            tint = AppTheme.colors.textPrimary,
        )
    }
}

/**
 * With the default ContentScale.None, the painter is drawn at its intrinsic size and centered in
 * the bounds rather than scaled to fit them.
 */
@Composable
fun ComposeImage(
    painter: Painter,
    modifier: Modifier = Modifier,
    filter: ColorFilter? = null,
    scale: ContentScale = ContentScale.None,
) = Image(
    painter = painter,
    contentDescription = "",
    modifier = modifier,
    alignment = Alignment.Center,
    contentScale = scale,
    colorFilter = filter,
)

/**
 * The 48 dp minimum height is a floor, so the button can grow taller. The text color always
 * becomes onPrimary, replacing any color set in style.
 */
@Composable
fun ComposePrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = AppTheme.typography.title,
    leadingIcon: (@Composable RowScope.() -> Unit)? = null,
    trailingIcon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) = Button(
    onClick = onClick,
    modifier =
        modifier
            .defaultMinSize(minHeight = 48.dp),
    shape = RoundedCornerShape(30.dp),
    colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primary),
    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
) {
    // The icon slots run in the Button's RowScope, so any icon is laid out in the same row as the
    // text: leading before it, trailing after it.
    leadingIcon?.invoke(this)
    Text(
        text = AnnotatedString(text),
        textAlign = TextAlign.Center,
        style = style.copy(color = AppTheme.colors.onPrimary),
    )
    trailingIcon?.invoke(this)
}

@Composable
fun ComposeRadioButton(
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    RadioButton(
        selected = selected,
        onClick = { onClick() },
        modifier = modifier,
        colors = RadioButtonDefaults.colors(
            selectedColor = AppTheme.colors.primary,
            unselectedColor = AppTheme.colors.textSecondary,
        ),
    )
}

/**
 * The height is fixed at 48 dp rather than a minimum. borderColor sets both the outline stroke and
 * the text color, so one argument recolors both.
 */
@Composable
fun ComposeTertiaryButton(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = AppTheme.typography.tertiary,
    borderColor: Color = AppTheme.colors.outline,
    shape: Shape = MaterialTheme.shapes.extraLarge,
    leadingIcon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) = OutlinedButton(
    onClick = onClick,
    modifier =
        modifier
            .height(48.dp),
    shape = shape,
    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
    border = BorderStroke(1.dp, borderColor),
) {
    leadingIcon?.invoke(this)
    Text(
        text = text,
        color = borderColor,
        style = style,
    )
}

@Composable
fun ComposeTextButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) = TextButton(
    onClick = onClick,
    modifier =
        modifier
            .height(48.dp),
) {
    Text(
        text = AnnotatedString(text),
        textAlign = TextAlign.Center,
        style = AppTheme.typography.title.copy(color = AppTheme.colors.textPrimary),
    )
}

/**
 * A back icon appears only when onBackClick is non-null. Each PageDecorator in actions becomes an
 * icon button, placed in list order.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeTopAppBar(
    title: String,
    onBackClick: (() -> Unit)? = null,
    actions: List<PageDecorator> = emptyList(),
) = TopAppBar(
    title = {
        Text(
            text = title,
            style = AppTheme.typography.title,
        )
    },
    navigationIcon = {
        if (onBackClick != null) {
            // The back button is built on the spot as a PageDecorator with the back drawable, so
            // it goes through the same tinting as the action icons.
            ComposeIconButton(
                icon =
                    PageDecorator(
                        iconRes = AppDrawables.back,
                        onClick = onBackClick,
                    ),
            )
        }
    },
    actions = {
        actions.forEach { icon ->
            ComposeIconButton(icon)
        }
    },
    colors =
        TopAppBarDefaults.topAppBarColors(
            containerColor = AppTheme.colors.topBar,
        ),
)

/**
 * The button fills the available width with a minimum height of 48 dp, and its default elevation
 * is 0 dp. Content padding is zero, so the single-line, ellipsized text can run to the button's
 * edges.
 */
@Composable
fun PrimaryButtonElevated(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    @DrawableRes iconRes: Int? = null,
) = Button(
    onClick = onClick,
    modifier
        .fillMaxWidth()
        .heightIn(min = 48.dp),
    shape = RoundedCornerShape(30.dp),
    colors =
        ButtonDefaults.buttonColors(
            containerColor = AppTheme.colors.primary,
            contentColor = AppTheme.colors.onPrimary,
        ),
    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
    contentPadding = PaddingValues(0.dp),
) {
    // The icon is drawn only when iconRes is non-null, and its 5 dp end padding keeps it apart
    // from the text. It is tinted textPrimary while the text uses onPrimary.
    iconRes?.let {
        Icon(
            painter = painterResource(id = it),
            contentDescription = null,
            modifier = Modifier.padding(end = 5.dp),
            tint = AppTheme.colors.textPrimary,
        )
    }
    Text(
        text = text,
        color = AppTheme.colors.onPrimary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = AppTheme.typography.title,
    )
}

/**
 * The row and the radio button share one onClick, so a tap on either fires the same callback. The
 * caller holds the selected state, and the test tag is set on the whole row.
 */
@Composable
fun AppSettingItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String?,
    testTag: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            modifier
                .clickable(onClick = onClick)
                .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives the text column all the width the radio button leaves, which pushes the
        // button to the end edge.
        Column(
            modifier =
                Modifier
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        bottom = 16.dp,
                    ).weight(1f),
            horizontalAlignment = Alignment.Start,
        ) {
            AppSettingTitle(
                text = title,
            )
            // The subtitle may be null, and in that case AppSettingSubtitle emits nothing.
            AppSettingSubtitle(
                text = subtitle,
            )
        }

        ComposeRadioButton(
            selected = selected,
            modifier =
                Modifier
                    .padding(end = 16.dp),
            onClick = onClick,
        )
    }
}

@Composable
private fun AppSettingSubtitle(text: String?) {
    // The early return on null leaves this composable without emitting any node, so no empty line
    // takes up space.
    val subtitle = text ?: return
    Text(
        text = subtitle,
        style =
            AppTheme.typography.caption.copy(
                color = AppTheme.colors.textSecondary,
            ),
    )
}

@Composable
private fun AppSettingTitle(text: String) {
    Text(
        text = AnnotatedString(text),
        style =
            AppTheme.typography.body
                .copy(color = AppTheme.colors.textPrimary),
    )
}

/**
 * The placeholder chip uses this shape, which is created once at file level rather than on every
 * recomposition.
 */
private val smallCornerShape = RoundedCornerShape(4.dp)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchField(
    modifier: Modifier = Modifier,
    text: String,
    label: String = "",
    enabled: Boolean = true,
    showClearIcon: Boolean = true,
    requestFocus: Boolean = false,
    singleLine: Boolean = true,
    onValueChange: ((String) -> Unit)? = null,
    onClear: (() -> Unit)? = null,
    onFocus: (() -> Unit)? = null,
    onSearch: (() -> Unit)? = null,
    @DrawableRes
    leadingIconRes: Int? = null,
    iconTint: ColorFilter? = null,
    colors: TextFieldColors =
        TextFieldDefaults.colors(
            focusedContainerColor = AppTheme.colors.surface,
            unfocusedContainerColor = AppTheme.colors.surface,
            disabledContainerColor = AppTheme.colors.surface,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            cursorColor = AppTheme.colors.textPrimary,
        ),
    inputType: SearchInputType = SearchInputType.Search,
    shape: RoundedCornerShape = RoundedCornerShape(30.dp),
    contentPadding: PaddingValues = PaddingValues(start = 4.dp),
    textStyle: TextStyle =
        AppTheme.typography.body
            .copy(color = AppTheme.colors.textSecondary),
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // The FocusRequester is remembered, so the focusRequester modifier and the LaunchedEffect
    // below use the same instance across recompositions.
    val focusRequester by remember { mutableStateOf(FocusRequester()) }
    // The starting cursor is TextRange.Zero for empty text and otherwise sits at the end, so "abc"
    // gives TextRange(3). The remember has no key, so later changes to text don't rebuild this
    // state.
    var textFieldValueState by remember {
        mutableStateOf(
            TextFieldValue(
                text = text,
                selection = if (text.isEmpty()) TextRange.Zero else TextRange(text.length),
            ),
        )
    }
    // The shown value always takes the caller's text and the locally kept selection. If the caller
    // ignores onValueChange, typed characters vanish on the next recomposition. TextFieldValue
    // clamps the selection to the text: a stored cursor at 4 with caller text "ab" becomes 2.
    val textFieldValue = textFieldValueState.copy(text = text)

    // Carry the selection and composition of the shown value over to the kept state.
    SideEffect {
        // State is written only when selection or composition differs, for example after clamping.
        // A write on every pass would schedule a new recomposition each time.
        if (textFieldValue.selection != textFieldValueState.selection ||
            textFieldValue.composition != textFieldValueState.composition
        ) {
            textFieldValueState = textFieldValue
        }
    }
    // Holds the last text seen. It is reset to the caller's text whenever text changes, and
    // onValueChange uses it to tell text edits apart from cursor-only moves.
    var textState by remember(text) { mutableStateOf(text) }

    // The clear icon appears only for non-blank text when showClearIcon is set, so whitespace such
    // as "  " shows no icon.
    val trailingIcon: (@Composable () -> Unit)? =
        if (text.isNotBlank() && showClearIcon) {
            {
                ComposeImage(
                    painter = painterResource(id = AppDrawables.clear),
                    modifier =
                        Modifier
                            .clickable {
                                // Clearing resets both the local value and textState, then reports
                                // "" to the caller. onClear isn't called here, because it is wired
                                // only to the leading icon.
                                textFieldValueState = TextFieldValue("", selection = TextRange.Zero)
                                textState = ""
                                onValueChange?.invoke("")
                            }.testTag("search_field_trailing_icon_test_tag")
                            .padding(end = 4.dp),
                    filter = ColorFilter.tint(AppTheme.colors.iconTint),
                )
            }
        } else {
            null
        }

    // Every branch sets ImeAction.Search, so the keyboard's action key always routes to onSearch
    // through the KeyboardActions below. The branches differ only in keyboard type and
    // capitalization.
    val keyboardOptions =
        when (inputType) {
            SearchInputType.Search -> KeyboardOptions(imeAction = ImeAction.Search)

            SearchInputType.SearchCapitalized -> KeyboardOptions(capitalization = KeyboardCapitalization.Sentences, imeAction = ImeAction.Search)

            SearchInputType.SearchNumber -> KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Search)
        }

    Row(
        modifier =
            modifier
                .padding(start = 12.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Every new value is stored, so cursor moves and selections stick. onValueChange fires
        // only when the text differs from textState. For "abc", moving the cursor from 3 to 1
        // reports nothing, while typing "d" reports "abcd".
        BasicTextField(
            value = textFieldValue,
            onValueChange = { newTextFieldValue ->
                textFieldValueState = newTextFieldValue
                val isTextSame = textState == newTextFieldValue.text
                textState = newTextFieldValue.text
                if (!isTextSame) {
                    onValueChange?.invoke(newTextFieldValue.text)
                }
            },
            enabled = enabled,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(contentPadding)
                    .onFocusChanged {
                        // onFocus fires each time the field gains focus. Losing focus calls
                        // nothing.
                        if (it.isFocused) {
                            onFocus?.invoke()
                        }
                    }.focusRequester(focusRequester)
                    .testTag("search_field_test_tag"),
            textStyle = textStyle.copy(color = AppTheme.colors.textPrimary),
            singleLine = singleLine,
            keyboardOptions = keyboardOptions,
            keyboardActions =
                KeyboardActions(
                    onSearch = {
                        onSearch?.invoke()
                    },
                ),
            cursorBrush = SolidColor(AppTheme.colors.accent),
        ) { innerTextField ->
            val interactionSource = remember { MutableInteractionSource() }
            // The decoration box gets the caller's text, and it uses that text to decide when the
            // placeholder chip shows, which happens only when the text is empty. Its own padding
            // is zero, because the contentPadding modifier on the field already supplies it.
            TextFieldDefaults.DecorationBox(
                value = text,
                visualTransformation = visualTransformation,
                innerTextField = innerTextField,
                label = null,
                enabled = enabled,
                singleLine = singleLine,
                interactionSource = interactionSource,
                contentPadding =
                    PaddingValues(
                        start = 0.dp,
                        end = 0.dp,
                        top = 0.dp,
                        bottom = 0.dp,
                    ),
                shape = shape,
                colors = colors,
                isError = false,
                placeholder = {
                    SuggestionChip(
                        modifier = Modifier.height(44.dp),
                        onClick = {},
                        label = {
                            Text(
                                text = label,
                                style = textStyle.copy(color = AppTheme.colors.textSecondary),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        },
                        shape = smallCornerShape,
                        colors =
                            SuggestionChipDefaults.suggestionChipColors(
                                containerColor = AppTheme.colors.surfaceContainerLow,
                                iconContentColor = AppTheme.colors.textSecondary,
                            ),
                        border = SuggestionChipDefaults.suggestionChipBorder(enabled = true, borderColor = AppTheme.colors.textSecondary),
                    )
                },
                leadingIcon = {
                    leadingIconRes?.let {
                        // The leading icon is drawn only when leadingIconRes is set. It is
                        // clickable only while the field is enabled and onClear is non-null.
                        // Without iconTint, it falls back to the theme's icon tint.
                        ComposeImage(
                            painter =
                                painterResource(
                                    id = it,
                                ),
                            modifier =
                                if (enabled && onClear != null) {
                                    Modifier.clickable(onClick = onClear)
                                } else {
                                    Modifier
                                },
                            filter = iconTint ?: ColorFilter.tint(AppTheme.colors.iconTint),
                        )
                    }
                },
                trailingIcon = trailingIcon,
            )
        }
    }

    // LaunchedEffect(Unit) runs once while requestFocus stays true. If the flag turns false, the
    // effect leaves composition, and turning it true again launches a new focus request.
    if (requestFocus) {
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
}
