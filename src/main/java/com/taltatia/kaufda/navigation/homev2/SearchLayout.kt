package com.taltatia.kaufda.navigation.homev2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.taltatia.kaufda.R
import theme.AppTheme
import ui.components.SearchFieldContent

/**
 * The search header of the home screen: a search field whose search action hands the typed query
 * to [onRedirectToSearchActivity] and clears the focus, and a location button that calls
 * [onRedirectToLocation].
 */
@Composable
internal fun SearchLayout(
    onRedirectToSearchActivity: (String) -> Unit,
    onRedirectToLocation: () -> Unit,
    focusManager: FocusManager,
) {
    var query by rememberSaveable { mutableStateOf("") }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        SearchFieldContent(
            value = query,
            hint = stringResource(R.string.newHomepage_headerSearchPlaceholder),
            onValueChange = { query = it },
            modifier = Modifier.weight(1f),
            onImeAction = {
                focusManager.clearFocus()
                onRedirectToSearchActivity(query)
            },
            icon = R.drawable.ic_search_bar,
            hideSoftKeyboard = true,
        )
        Icon(
            imageVector = Icons.Filled.LocationOn,
            contentDescription = stringResource(R.string.locationTitle),
            tint = AppTheme.colors.iconTint,
            modifier = Modifier.padding(end = 16.dp).clickable { onRedirectToLocation() },
        )
    }
}
