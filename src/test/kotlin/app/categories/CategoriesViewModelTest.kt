package app.categories

import android.os.Looper
import app.brochure.QuameBexParams
import com.taltatia.kaufda.KaufdaApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resource.Resource
import org.junit.ClassRule
import backend.TestBackend

/**
 * The Categories tab's view model (from the app's Koin graph) loads the category shelf of the
 * backend stand-in: a header per category followed by its brochures, whose ids it then provides;
 * opening one queues the others of the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class CategoriesViewModelTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun loadsCategoriesWithTheirBrochures() {
        val viewModel = GlobalContext.get().get<CategoriesViewModel>()
        viewModel.loadCategories(reload = true)
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.categories.value.let { it == null || it is Resource.Loading } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val items = (viewModel.categories.value as Resource.Success).data

        assertTrue(items.first() is CategoryItemState.CategoryHeaderState)
        val brochures = items.filterIsInstance<CategoryItemState.CategoryBrochureState>()
        assertTrue(brochures.isNotEmpty())
        assertEquals(brochures.map { it.brochureId.stringId }, viewModel.getItems())

        // Opening a brochure queues the brochures after it, then those before it
        val position = items.indexOf(brochures[1])
        viewModel.openBrochure(brochures[1], position, "")
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val params = started.getParcelableExtra("navController_typedArguments", QuameBexParams::class.java)!!
        assertEquals(brochures[1].brochureId, params.brochureId)
        val expected = (brochures.drop(2) + brochures.take(1)).map { it.brochureId }.filter { it != brochures[1].brochureId }.distinct()
        assertEquals(expected, params.nextBrochuresQueue!!.list.map { it.brochureId })
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
