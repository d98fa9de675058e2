package app.widget

import android.Manifest
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.RemoteViewsAdapter
import android.widget.TextView
import backend.BackendStub
import backend.TestBackend
import backend.awaitOnMainLooper
import com.android.internal.widget.IRemoteViewsFactory
import com.google.gson.JsonParser
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.quamebex.BrochureActivity
import java.net.URI
import java.util.concurrent.CompletableFuture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The brochure list widget. Added through AppWidgetManager, its list binds the manifest's
 * WidgetRemoteViewsService; the test then does what the launcher hosting the list does: it binds
 * the service, has the factory load, reads its rows and taps one. The rows are the shelf's
 * brochures from the backend; a new brochure set shows after the data changed, and with the
 * backend gone the cached rows stay.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetRemoteViewsFactoryTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theWidgetListsTheBrochuresNearTheUser() {
        val manager = AppWidgetManager.getInstance(app)
        // The host lays the widget out anew for each update, under its AppWidgetHostView
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        val widgetId = shadowOf(manager).createWidget(BrochureListWidgetProvider::class.java, R.layout.widget_brochures)
        val list = shadowOf(manager).getViewFor(widgetId).findViewById<ListView>(R.id.widget_list)!!
        assertEquals(R.id.widget_empty, list.emptyView.id)
        val rowsIntent = (list.adapter as RemoteViewsAdapter).remoteViewsServiceIntent
        assertEquals(Manifest.permission.BIND_REMOTEVIEWS, app.packageManager.getServiceInfo(rowsIntent.component!!, 0).permission)
        val factory = IRemoteViewsFactory.Stub.asInterface(
            Robolectric.buildService(WidgetRemoteViewsService::class.java, rowsIntent).create().get().onBind(rowsIntent),
        )

        onBinderThread { factory.onDataSetChanged() }
        assertEquals(
            listOf("Wochenangebote / Frischmarkt", "Getränke-Spezial / Frischmarkt", "Technik-Deals / Technikhaus", "Garten-Saisonstart / Bauwelt"),
            rows(factory, list),
        )

        // A tap on a row: the list's template with the row's fill-in intent opens the viewer
        val row = onBinderThread { factory.getViewAt(0) }.apply(app, list)
        val fillIn = (row.getTag(com.android.internal.R.id.fillInIntent) as RemoteViews.RemoteResponse).getLaunchOptions(row).first
        (list.tag as PendingIntent).send(app, 0, fillIn)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(BrochureActivity::class.java.name, opened.component?.className)
        assertEquals("c-br-1001", opened.getStringExtra("new_id"))

        // The backend's data changes
        val port = URI(backend.stub.baseUrl).port
        backend.stub.stop()
        val data = BackendStub.load().apply {
            add("brochures", JsonParser.parseString(
                """[{"id": "br-2002", "contentId": "c-br-2002", "publisherId": "pub-bauwelt", "title": "Sommer-Spezial", "pageCount": 1,
                    "validFrom": "2025-06-01T00:00:00+02:00", "validUntil": "2030-12-31T23:59:59+01:00", "publishedFrom": "2025-05-30T00:00:00+02:00", "premium": false}]""",
            ))
        }
        val second = BackendStub(data, port).start()
        manager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_list)
        onBinderThread { factory.onDataSetChanged() }
        assertEquals(listOf("Sommer-Spezial / Bauwelt"), rows(factory, list))

        second.stop()
        onBinderThread { factory.onDataSetChanged() }
        assertEquals(listOf("Sommer-Spezial / Bauwelt"), rows(factory, list))
    }

    /** Each row's title and subtitle as the list shows them. */
    private fun rows(factory: IRemoteViewsFactory, list: ListView): List<String> =
        (0 until factory.count).map { position ->
            val row = onBinderThread { factory.getViewAt(position) }.apply(app, list)
            "${row.findViewById<TextView>(R.id.widget_item_title)!!.text} / ${row.findViewById<TextView>(R.id.widget_item_subtitle)!!.text}"
        }

    /** The launcher's calls come in on a binder thread, while the main looper runs. */
    private fun <T> onBinderThread(call: () -> T): T {
        val result = CompletableFuture.supplyAsync(call)
        awaitOnMainLooper { result.isDone }
        return result.get()
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
