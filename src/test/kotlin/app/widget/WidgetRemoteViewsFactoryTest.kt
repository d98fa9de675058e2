package app.widget

import app.ids.toLongId
import com.taltatia.kaufda.KaufdaApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import widgetdao.WidgetBrochureDao
import widgetmodel.WidgetBrochure
import org.junit.ClassRule
import backend.TestBackend

/**
 * A40: the widget's list factory loads the brochures cached for its widget list through the app's
 * offers repository, one row per brochure with the brochure's id; its end completes the widget's
 * job.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class WidgetRemoteViewsFactoryTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun loadsTheWidgetListRows() {
        runBlocking {
            GlobalContext.get().get<WidgetBrochureDao>().upsert(
                WidgetBrochure("1", "br-1001", "Wochenangebote", "Frischmarkt", "${backend.stub.baseUrl}images/br-1001.png", false, 0, null, "widget", 7),
            )
        }
        val job = Job()
        val factory = WidgetRemoteViewsFactory(RuntimeEnvironment.getApplication(), 7, job)
        assertEquals(0, factory.count)

        factory.onDataSetChanged()
        assertEquals(1, factory.count)
        assertEquals("br-1001".toLongId(), factory.getItemId(0))

        factory.onDestroy()
        assertTrue(job.isCompleted)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
