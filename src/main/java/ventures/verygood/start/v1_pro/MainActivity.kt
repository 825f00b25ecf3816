/*
 * Hosts the Flutter app and links the native method channel "v1sports/native" to NativeBridge.
 * Analysis results reach Flutter through analyzeCallback. onCreate registers a forwarding lambda
 * with NativeBridge once, and each channel call swaps in a callback that sends the result as a map
 * to that call. Results that arrive before any channel call go to the empty default and are
 * dropped.
 */
package ventures.verygood.start.v1_pro

import analysis.DocumentAnalyzeResult
import analysis.toMap
import android.os.Build
import android.os.Bundle
import bridge.NativeBridge
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import p6.m1_2
import vq.j_2

class MainActivity : j_2() {
    // Replaced on every channel call so that analysis results go to the latest pending result.
    private var analyzeCallback: (DocumentAnalyzeResult) -> Unit = { }

    override fun h(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        gr.j_2(flutterEngine.j().k(), "v1sports/native").e { call, result ->
            this.analyzeCallback = { analyzeResult -> result.a(analyzeResult.toMap()) }
            NativeBridge.onMethodCall(this, call, result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = m6.g_2.b.a(this)
        // The lambda reads analyzeCallback only when it is invoked, so later replacements by
        // channel calls still take effect.
        NativeBridge.registerAnalyzeCallback(this) { result -> this.analyzeCallback(result) }
        m1_2.b(window, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splashScreen.c { splashScreenView -> splashScreenView.b() }
        }
        super.onCreate(savedInstanceState)
    }

    companion object
}
