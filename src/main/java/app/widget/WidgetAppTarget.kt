/*
 * Wraps Glide's AppWidgetTarget, reordering constructor arguments and spreading the widget ids
 * into its vararg.
 */
package app.widget

import android.content.Context
import android.widget.RemoteViews

class WidgetAppTarget(
    views: RemoteViews,
    context: Context,
    viewId: Int,
    appWidgetIds: IntArray
) : com.bumptech.glide.request.target.AppWidgetTarget(context, viewId, views, *appWidgetIds)
