// Stand-in for the obfuscated class m6.g_2 (the splash screen of the Flutter app, androidx
// core-splashscreen's SplashScreen by its shape; the host program, served by no registry): b.a() installs it
// on an activity; c() keeps the exit listener. No splash is shown here, so the listener is never called.
package m6

import android.app.Activity

class g_2(val activity: Activity) {
    var exitListener: ((View) -> Unit)? = null

    class View {
        var removed = false
        fun b() { removed = true }
    }

    fun c(listener: (View) -> Unit) { exitListener = listener }

    companion object b {
        fun a(activity: Activity) = g_2(activity)
    }
}
