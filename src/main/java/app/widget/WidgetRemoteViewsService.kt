package app.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService
import kotlinx.coroutines.Job

/**
 * Gives the brochure list widget its rows: a [WidgetRemoteViewsFactory] whose widget config is the
 * id of the widget the intent names (see [BrochureListWidgetProvider]).
 */
class WidgetRemoteViewsService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        WidgetRemoteViewsFactory(
            applicationContext,
            intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID),
            Job(),
        )
}
