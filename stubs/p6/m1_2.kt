// Stand-in for the obfuscated class p6.m1_2 (androidx.core's WindowCompat as bundled in the Flutter app):
// b() is setDecorFitsSystemWindows.
package p6

import android.view.Window
import androidx.core.view.WindowCompat

object m1_2 {
    fun b(window: Window, decorFitsSystemWindows: Boolean) =
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}
