/*
 * Holds two process-wide references for code without a Context of its own: the Application, set
 * once in onCreate, and the Activity last created or resumed, tracked through the lifecycle
 * callbacks it registers. Reading context before onCreate throws, since the lateinit property is
 * still unset.
 */
package com.syrino.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Keeps the app context for the resource helpers and the Activity in front for dialogs, the
 * keyboard and navigation.
 */
class MainApplication : Application(), Application.ActivityLifecycleCallbacks {
    companion object {
        lateinit var context: Context
            private set
        var currentActivity: Activity? = null
            private set
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps a newer Activity that resumed before this one was destroyed.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
