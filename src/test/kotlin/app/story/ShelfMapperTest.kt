/*
 * Parses shelf JSON with the app's JsonSerializer into ShelfContent, turns it into a ContentModel
 * through ShelfContentMapper, and checks the item lists that each kind of source builds. The
 * banner and story sources come from JSON through model, while the savings source is built
 * directly from a CashbackOffer.
 */
package app.story

import app.brochure7.BrochureImage.ScalableImage
import app.brochure7.CashbackOffer
import app.brochure7.CashbackOfferId
import app.brochure7.ContentModel
import app.brochure7.Placement
import app.serialization.JsonSerializerBuilder
import app.shelf.ShelfContentMapper
import app.shelf.model.ShelfContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stories.StoryContent
import java.util.Locale

/**
 * The rules shelf items are built from backend shelves with, from the shelf JSON as the app
 * reads it: superbanner click URLs and placements, story snippets as video or image, and cashback
 * titles from an A/B title or the template.
 */
@RunWith(RobolectricTestRunner::class)
class ShelfMapperTest {

    private val json = JsonSerializerBuilder().build()

    /**
     * The casts in the tests rely on contentType choosing the subtype: superBannerCarousel gives a
     * BrochureSource and storyCarousel gives a StorySource.
     */
    private fun model(body: String) = ShelfContentMapper.toContentModel(json.fromJson(body, ShelfContent::class.java))

    @Test
    fun superbannersLinkWithTheirSourceAndTakeTheNearestPlacement() {
        // The first banner has its own placement and a query string, and the second has neither.
        // The pair covers both the query joining and the fallback to the shelf's placement.
        val source = model("""{"contentType":"superBannerCarousel","placement":"shelf-top","content":[
            {"id":"sb-1","url":"https://app.example/deal?x=1","image":"https://img.example/1.png","placement":"own"},
            {"id":"sb-2","url":"https://app.example/deal","image":"https://img.example/2.png"}]}""") as ContentModel.BrochureSource

        val banners = source.toBrochureList(null).items
        // The URL already has a query, so the marker is appended with &: deal?x=1 becomes
        // deal?x=1&source_element=super_banner.
        assertEquals("https://app.example/deal?x=1&source_element=super_banner", banners[0].clickUrl.value)
        // With a null argument, the item's own placement wins, and otherwise the shelf's shelf-top
        // is used.
        assertEquals(listOf(Placement("own"), Placement("shelf-top")), banners.map { it.placement })
        // A non-null placement passed in overrides both the item's and the shelf's, so both items
        // get home.
        assertEquals(listOf(Placement("home"), Placement("home")), source.toBrochureList(Placement("home")).items.map { it.placement })
    }

    @Test
    fun storySnippetsAreVideosByTheirAddress() {
        val source = model("""{"contentType":"storyCarousel","content":[{"id":"s-1","publisherId":"p-1","publisherName":"Frischmarkt",
            "snippets":["https://cdn.example/a.MP4?t=1","https://cdn.example/b.png"]}]}""") as ContentModel.StorySource

        val story = source.toStoryList().stories.single()
        // The kind is taken from the address. An upper-case .MP4 followed by a query still counts
        // as video, and any other address becomes an image scaled from the same URL.
        assertEquals(listOf(StoryContent.Video("https://cdn.example/a.MP4?t=1"), StoryContent.Image(ScalableImage.fromUrl("https://cdn.example/b.png"))),
            story.snippets.map { it.content() })
    }

    @Test
    fun cashbackTitlesComeFromTheAbTitleElseTheTemplate() {
        // The empty image URL plays no part in the title; 5 € is the amount that gets substituted.
        val offer = CashbackOffer(CashbackOfferId("c-1"), "https://cashback.example", ScalableImage.fromUrl(""), "Teaser", "5 €")
        val source = ContentModel.SavingsSource(listOf(offer))

        // A usable A/B title has %amount% replaced by the amount: Spare %amount% jetzt gives Spare
        // 5 € jetzt, and the template goes unused.
        assertEquals("Spare 5 € jetzt", source.toSavingsList(Locale.GERMANY, "Spare %amount% jetzt", "Bis zu %s").items.single().savingAmount)
        // A blank A/B title counts as absent, so the template's %s takes the amount: Bis zu 5 €.
        assertEquals("Bis zu 5 €", source.toSavingsList(Locale.GERMANY, " ", "Bis zu %s").items.single().savingAmount)
    }
}
