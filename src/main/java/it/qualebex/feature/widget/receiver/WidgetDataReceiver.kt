/*
 * Drives a home-screen widget. It schedules a periodic WidgetWorker when the first widget is
 * enabled and cancels the "WidgetWorker" work when the last is removed. The update, options and
 * deletion callbacks each wrap their arguments in an action object and hand it, with the shared
 * scope, to d_2.y. onReceive adds a custom lambda-trigger action and full refresh intents, and
 * passes anything else to the platform dispatcher, which calls those callbacks. Exceptions in
 * onReceive are logged or dropped, so a bad intent never crashes the broadcast.
 */
package it.qualebex.feature.widget.receiver

import Db.f_2
import M3.x_2
import N4.k
import Z1.AppWidgetOptionsAction
import Z1.DeletedAction
import Z1.TriggerLambdaAction
import Z1.UpdateAction
import Z1.WidgetUpdateAction
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import f4.r_2
import it.qualebex.feature.widget.worker.WidgetWorker
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import jb.B_2
import jb.D_2
import jb.M_2
import n4.q_2
import q4.b_2
import qb.e_2
import x0.d_2

class WidgetDataReceiver : AppWidgetProvider() {
    /**
     * Every action launched from the lifecycle callbacks runs in this one scope.
     */
    val scope: e_2 = M_2.a

    override fun onEnabled(context: Context) {
        super.onEnabled(context)

        // Schedule the periodic widget refresh, clamped to the allowed interval and flex limits.
        val unit = TimeUnit.MILLISECONDS
        val builder: x_2 = e4.r_2(WidgetWorker::class.java, 1)
        val workSpec = builder.b as q_2
        val defaultInterval = 900000L
        // Converting 900000 from milliseconds to milliseconds leaves it at 900000, so none of the
        // "lesser than minimum" branches below fire.
        var millis = unit.toMillis(900000L)
        val tag = q_2.x
        if (millis < 900000L) {
            e4.q_2.d().g(tag, "Interval duration lesser than minimum allowed value; Changed to 900000")
        }
        val intervalMillis = if (millis < 900000L) 900000L else millis
        if (millis < 900000L) {
            millis = 900000L
        }
        if (intervalMillis < 900000L) {
            e4.q_2.d().g(tag, "Interval duration lesser than minimum allowed value; Changed to 900000")
        }
        // With intervalMillis at 900000, workSpec.h becomes 900000.
        workSpec.h = if (intervalMillis >= 900000L) intervalMillis else defaultInterval
        if (millis < 300000L) {
            e4.q_2.d().g(tag, "Flex duration lesser than minimum allowed value; Changed to 300000")
        }
        // The flex value of 900000 is neither below 300000 nor above h (900000), so no flex
        // warning is logged.
        if (millis > workSpec.h) {
            e4.q_2.d().g(tag, "Flex duration greater than interval duration; Changed to $intervalMillis")
        }
        // k.r receives millis 900000, the lower bound 300000 and h 900000.
        workSpec.i = k.r(millis, 300000L, workSpec.h)
        val request = builder.b() as e4.x_2

        val workManager = r_2.b0(context)
        val operation = d8.e_2(1)
        // Rather than running on the caller's thread, the enqueue is wrapped with the request and
        // the operation and handed to the executor held in workManager.d.
        val enqueueTask = f_2(request, workManager, operation, 9)
        (workManager.d as b_2).a.execute(Z4.f_2(workManager, operation, enqueueTask, request, 3))
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)

        // Cancel the unique "WidgetWorker" work on the WorkManager task thread.
        val workManager = r_2.b0(context)
        // The true flag and the name "WidgetWorker" go to the cancel task, which runs through the
        // same executor as the enqueue.
        val cancelTask = o4.d_2(workManager, "WidgetWorker", true)
        (workManager.d as b_2).a(cancelTask)
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            when (intent.action) {
                "ACTION_TRIGGER_LAMBDA" -> {
                    // checkNotNull throws IllegalStateException when the key is missing. The
                    // Throwable catch below logs it, so the broadcast is dropped.
                    val key = checkNotNull(intent.getStringExtra("EXTRA_ACTION_KEY")) { "Intent is missing ActionKey extra" }
                    val id = run {
                        // A missing id extra yields the default -1, which check rejects the same
                        // way.
                        val extraId = intent.getIntExtra("EXTRA_APPWIDGET_ID", -1)
                        check(extraId != -1) { "Intent is missing AppWidgetId extra" }

                        extraId
                    }

                    d_2.y(this, scope, TriggerLambdaAction(this, context, id, key, null))
                }

                // Refresh all widgets of this provider.
                "androidx.glance.appwidget.action.DEBUG_UPDATE",
                Intent.ACTION_LOCALE_CHANGED -> {
                    val manager = AppWidgetManager.getInstance(context)
                    // Using the runtime class resolves the provider to this exact receiver. A
                    // class without a canonical name fails via error, and the catch below logs it.
                    val name =
                        ComponentName(
                            context.packageName,
                            this::class.java.canonicalName
                                ?: error("no canonical name")
                        )
                    // An explicit id list in the intent takes precedence. Otherwise every widget
                    // bound to this provider is refreshed.
                    val ids = if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))
                        intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!
                    else
                        manager.getAppWidgetIds(name)

                    onUpdate(context, manager, ids)
                }

                else -> super.onReceive(context, intent)
            }
        } catch (ex: CancellationException) {
            // do nothing
        } catch (ex: Throwable) {
            // CancellationException is dropped silently above. Every other failure only lands in
            // the log, so the receiver returns normally.
            Log.e("GlanceAppWidget", "Error in Glance App Widget", ex)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // This only logs a warning below API 23. The update still goes ahead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            Log.w(
                "GlanceAppWidgetReceiver",
                "Using Glance in devices with API<23 is untested and might behave unexpectedly."
            )
        d_2.y(this, scope, UpdateAction(this, context, appWidgetIds, null))
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        // Only the single changed widget id and its new options bundle are passed on.
        d_2.y(this, scope, AppWidgetOptionsAction(this, context, appWidgetId, newOptions, null))
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // The deleted ids are passed on as given, including an empty array.
        d_2.y(this, scope, DeletedAction(this, context, appWidgetIds, null))
    }

    companion object {
        // Launches the widget refresh for the receiver in the given coroutine scope.
        @JvmStatic
        fun launchWidgetUpdate(
            receiver: WidgetDataReceiver,
            coroutineScope: B_2,
            context: Context
        ) {
            // Unlike the callbacks, this launches in the caller's coroutineScope, not the
            // receiver's scope field.
            D_2.u(coroutineScope, null, null, WidgetUpdateAction(context, receiver, null), 3)
        }
    }
}
