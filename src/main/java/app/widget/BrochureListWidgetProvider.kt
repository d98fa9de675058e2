package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import app.brochure.BrochureSource
import app.brochure.serialize
import com.taltatia.kaufda.quamebex.BrochureActivity

/**
 * The brochure list widget: the brochures near the user as rows of [WidgetRemoteViewsService],
 * or an empty text while there are none. A row opens its brochure in the viewer.
 */
class BrochureListWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            val rows = Intent(context, WidgetRemoteViewsService::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // The data tells the widgets' intents apart, so each widget gets a factory of its own.
            rows.data = Uri.parse(rows.toUri(Intent.URI_INTENT_SCHEME))
            // Each row's fill-in intent adds its brochure (new_id, isDynamic, source_placement).
            val openBrochure = Intent(context, BrochureActivity::class.java)
                .putExtra("cameFrom", BrochureSource.Widget.serialize())
            val views = RemoteViews(context.packageName, R.layout.widget_brochures).apply {
                setRemoteAdapter(R.id.widget_list, rows)
                setEmptyView(R.id.widget_list, R.id.widget_empty)
                setPendingIntentTemplate(
                    R.id.widget_list,
                    PendingIntent.getActivity(context, 0, openBrochure, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE),
                )
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        // The rows are loaded again on every update.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list)
    }
}
