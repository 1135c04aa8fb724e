/*
 * Gives the widget list its row factory, a WidgetProvider built from the application context and
 * the binding intent.
 */
package de.dw.mobile.road.widget

import android.content.Intent
import android.widget.RemoteViewsService
import app.widget.WidgetProvider

class WidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        WidgetProvider(applicationContext, intent)
}
