/*
 * Renders one clickable offer tile as a Compose column: an image, the first product's name with a
 * favorite toggle, the publisher, the current and reference prices, and the first deal's info
 * text. Both the tile click and the favorite toggle report through the single onEvent callback.
 * The private helpers turn PriceRange values into display text. The reference price can come back
 * as a styled CharSequence, and its Android spans are converted to an AnnotatedString so Compose
 * keeps bold, colour, underline and strikethrough.
 */
package recommendation

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.brochure7.PriceRange
import app.images.compose.RemoteImage
import catalog.FeedItem
import com.taltatia.model.formatting.PriceFormatter
import com.taltatia.model.formatting.TestPriceFormatter
import com.taltatia.model.formatting.TestValidityFormatter
import favorite.button.ui.FavoriteButton
import app.locale.LocaleProvider
import org.koin.compose.koinInject
import org.koin.dsl.module
import pricing.currentPrice
import pricing.referencePrice
import strings.StringRes
import search.SearchContent
import searchmodel.SearchViewEvent
import theme.AppTheme
import validity.ValidityFormatter

/**
 * Binds test formatter implementations without creating them at start. The validity binding hands
 * back the TestValidityFormatter object itself rather than a new instance.
 */
private val previewModule =
    module(createdAtStart = false) {
        factory<PriceFormatter> { TestPriceFormatter() }
        factory<ValidityFormatter> { TestValidityFormatter }
    }

@Composable
fun OfferItem(
    modifier: Modifier = Modifier,
    offerItem: FeedItem.Offer,
    formatter: PriceFormatter = koinInject(),
    onEvent: (SearchViewEvent) -> Unit,
) {
    // Starts empty and is replaced by whatever the image's onFetchCompleted reports. A click
    // before the fetch completes sends an empty query. rememberSaveable keeps the value across
    // recreation.
    var query by rememberSaveable { mutableStateOf("") }
    // Passing this source with a null indication makes the tile clickable without any ripple or
    // other visual press feedback.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier =
            modifier
                .testTag("OfferItem")
                .clickable(
                    interactionSource,
                    null,
                ) {
                    // The click event carries the offer wrapped as OfferContent, together with the
                    // query as it stands at click time.
                    onEvent(
                        SearchViewEvent.ContentItemClicked(
                            SearchContent.Item.OfferContent(offerItem),
                            query,
                        ),
                    )
                },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // aspectRatio(1f) keeps the image square, and weight(1f) lets it take the column's
        // leftover height. The background and the clip use the same 10dp rounded shape so the
        // surface colour and the image corners line up.
        RemoteImage(
            modifier =
                Modifier
                    .aspectRatio(1f)
                    .background(
                        AppTheme.colors.surface,
                        ShapeDefaults.Small.copy(CornerSize(10.dp)),
                    ).clip(shape = ShapeDefaults.Small.copy(CornerSize(10.dp)))
                    .weight(weight = 1f)
                    .align(alignment = Alignment.CenterHorizontally),
            imageSource = offerItem.image,
            contentScale = ContentScale.Fit,
            onFetchCompleted = {
                query = it
            },
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // products.first() throws if the offer has no products. weight(1f) lets the single,
            // ellipsized line shrink so the 24dp favorite button always fits.
            Text(
                modifier = Modifier.weight(1f),
                text = offerItem.products.first().name,
                style = AppTheme.typography.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Every toggle sends OfferPlusClicked for this offer, whatever the new isFavorite
            // value is. The offer id keys both the button's pageId and its test tag.
            FavoriteButton(
                modifier =
                    Modifier
                        .testTag("FavoriteOfferButton${offerItem.id}")
                        .size(24.dp),
                onFavoriteChanged = { isFavorite ->
                    onEvent(SearchViewEvent.OfferPlusClicked(offer = offerItem))
                },
                pageId = offerItem.id,
            )
        }

        Text(
            text = offerItem.publisher.name,
            style = AppTheme.typography.subtitle,
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A price is drawn only when deals is non-null and currentPrice yields a range.
            // Otherwise formatPrice returns null and the Text is skipped.
            formatPrice(
                formatter,
                offerItem.deals?.currentPrice(formatter),
                stringResource(StringRes.priceFormat),
            )?.let { currentPrice ->
                Text(
                    text = currentPrice,
                    color = AppTheme.colors.primary,
                    style = AppTheme.typography.subtitle,
                )
            }

            // formatStyledPrice may return spanned text, so the result goes through
            // toAnnotatedString instead of being flattened with toString.
            formatReferencePrice(
                formatter,
                offerItem.deals?.referencePrice(formatter),
            )?.let { referencedPrice ->
                Text(
                    modifier =
                        Modifier
                            .align(alignment = Alignment.CenterVertically)
                            .padding(start = 4.dp),
                    text = referencedPrice.toAnnotatedString(),
                    color = AppTheme.colors.secondary,
                    style = AppTheme.typography.reference,
                )
            }
        }

        // Only the first deal's info text is shown. Nothing appears when deals is null or empty,
        // or when its priceRange or infoText is null.
        offerItem.deals?.firstOrNull()?.priceRange?.infoText?.let { text ->
            Text(
                text = text,
                color = AppTheme.colors.secondary,
                style = AppTheme.typography.validity,
            )
        }
    }
}

// Maps the Android text spans that are supported onto Compose span styles.
private fun CharSequence.toAnnotatedString(): AnnotatedString {
    // Plain character sequences carry no spans, so they are copied without styles.
    if (this !is Spanned) return AnnotatedString(this.toString())
    return buildAnnotatedString {
        var i = 0
        while (i < this@toAnnotatedString.length) {
            // Asking for transitions of Any finds the next offset where any span starts or ends.
            // Within i until that offset, the set of covering spans stays the same.
            val nextSpanTransition =
                this@toAnnotatedString.nextSpanTransition(i, this@toAnnotatedString.length, Any::class.java)
            val currentText = this@toAnnotatedString.subSequence(i, nextSpanTransition)
            append(currentText)
            this@toAnnotatedString.getSpans(i, nextSpanTransition, Any::class.java).forEach { span ->
                val spanStart = length - (nextSpanTransition - i)
                val spanEnd = length
                // Span types other than these four are dropped without error.
                when (span) {
                    is StyleSpan -> {
                        val style =
                            when (span.style) {
                                // Only Typeface.BOLD becomes bold. ITALIC and BOLD_ITALIC both map
                                // to normal weight, and italics are not carried over.
                                Typeface.BOLD -> FontWeight.Bold
                                else -> FontWeight.Normal
                            }
                        addStyle(SpanStyle(fontWeight = style), spanStart, spanEnd)
                    }
                    is ForegroundColorSpan -> {
                        addStyle(
                            SpanStyle(color = Color(span.foregroundColor)),
                            spanStart,
                            spanEnd,
                        )
                    }
                    is UnderlineSpan -> {
                        addStyle(
                            SpanStyle(textDecoration = TextDecoration.Underline),
                            spanStart,
                            spanEnd,
                        )
                    }
                    is StrikethroughSpan -> {
                        addStyle(
                            SpanStyle(textDecoration = TextDecoration.LineThrough),
                            spanStart,
                            spanEnd,
                        )
                    }
                }
            }
            i = nextSpanTransition
        }
    }
}

/**
 * Returns null only for a missing range. A numeric range is formatted by priceFormatter and then
 * placed into priceFormat under LocaleProvider.locale. Otherwise the range's text is returned.
 */
private fun formatPrice(
    priceFormatter: PriceFormatter,
    price: PriceRange?,
    priceFormat: String,
): String? {
    if (price == null) return null

    if (price.hasNumber()) {
        // If hasNumber is true but number is still null, the result falls back to price.text.
        return price.number?.let { number ->
            String.format(
                LocaleProvider.locale,
                priceFormat,
                priceFormatter.formatPrice(number.toDouble(), price.currency),
            )
        } ?: price.text
    }

    return price.text
}

/**
 * Picks the value from number when hasNumber is true, and from minValue otherwise. It falls back
 * to price.text when that value is null. The two branches differ only in the style passed to
 * formatStyledPrice.
 */
private fun formatReferencePrice(
    priceFormatter: PriceFormatter,
    price: PriceRange?,
): CharSequence? {
    price ?: return null

    return when {
        // For example, an RRP range with hasNumber false and minValue 10 is formatted as the RRP
        // style of 10.0.
        price.isRrp -> {
            (if (price.hasNumber()) price.number else price.minValue)?.toDouble()?.let {
                priceFormatter.formatStyledPrice(
                    it,
                    price.currency,
                    PriceFormatter.PriceFormat.RRP,
                )
            } ?: price.text
        }
        else -> {
            (if (price.hasNumber()) price.number else price.minValue)?.toDouble()?.let {
                // Any range that is not an RRP is styled as a previous price.
                priceFormatter.formatStyledPrice(
                    it,
                    price.currency,
                    PriceFormatter.PriceFormat.Previous,
                )
            } ?: price.text
        }
    }
}
