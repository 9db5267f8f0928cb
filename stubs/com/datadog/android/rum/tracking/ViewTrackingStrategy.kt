// Stand-in for the Datadog Android SDK 1.x's view tracking strategies (not served by any package
// registry): activities and fragments reported as RUM views to the registered monitor.
package com.datadog.android.rum.tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.datadog.android.rum.GlobalRum

interface ViewTrackingStrategy {
    fun register(application: Application)
}

private fun Bundle?.toAttributes(): Map<String, Any?> =
    this?.keySet()?.associate { "view.arguments.$it" to @Suppress("DEPRECATION") get(it) } ?: emptyMap()

/** Each resumed activity is a view; with trackExtras its intent extras are the view's attributes. */
class ActivityViewTrackingStrategy(private val trackExtras: Boolean) : ViewTrackingStrategy,
    Application.ActivityLifecycleCallbacks {
    override fun register(application: Application) = application.registerActivityLifecycleCallbacks(this)

    override fun onActivityResumed(activity: Activity) {
        val extras = if (trackExtras) activity.intent?.extras.toAttributes() else emptyMap()
        GlobalRum.monitor?.startView(activity, activity.javaClass.name, extras)
    }

    override fun onActivityPaused(activity: Activity) {
        GlobalRum.monitor?.stopView(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/** Each resumed fragment is a view; with trackArguments its arguments are the view's attributes. */
class FragmentViewTrackingStrategy(private val trackArguments: Boolean) : ViewTrackingStrategy,
    Application.ActivityLifecycleCallbacks {
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            val args = if (trackArguments) f.arguments.toAttributes() else emptyMap()
            GlobalRum.monitor?.startView(f, f.javaClass.name, args)
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            GlobalRum.monitor?.stopView(f)
        }
    }

    override fun register(application: Application) = application.registerActivityLifecycleCallbacks(this)

    /**
     * Registers only on a FragmentActivity's support fragment manager, so framework android.app
     * fragments are not reported, unlike the SDK, which tracks those too.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? FragmentActivity)?.supportFragmentManager
            ?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
