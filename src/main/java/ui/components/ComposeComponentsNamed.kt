package ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

/*
 * The shared components under the parameter names some screens call them with (the experiment
 * debug screen): each hands over to the component in ComposeComponents.kt.
 */

@Composable
fun ComposeTopAppBar(
    text: String,
    onBackButtonClick: () -> Unit,
) = ComposeTopAppBar(title = text, onBackClick = onBackButtonClick)

/** A top bar whose back button calls [onClick]; without it the bar has no back button. */
@Composable
@JvmName("ComposeTopAppBarOnClick")
fun ComposeTopAppBar(
    title: String,
    onClick: (() -> Unit)?,
) = ComposeTopAppBar(title = title, onBackClick = onClick)

@Composable
fun ComposeImage(
    image: Painter,
    modifier: Modifier = Modifier,
    tint: ColorFilter? = null,
) = ComposeImage(painter = image, modifier = modifier, filter = tint)

@Composable
fun ComposeImage(
    painter: Painter,
    colorFilter: ColorFilter?,
    modifier: Modifier = Modifier,
) = ComposeImage(painter = painter, modifier = modifier, filter = colorFilter)

/** A single-line text field for editing [value]; [placeholder] labels it. */
@Composable
fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
) = SearchField(text = value, label = placeholder, onValueChange = onValueChange)

/** The rounded corners of the app's buttons. */
fun getCornerShape(): Shape = RoundedCornerShape(30.dp)
