// Stand-in for the Flutter host's bridge.NativeBridge (the host program, served by no registry): answers
// "analyzeDocument" (argument: a file path) through the activity's analyze callback with the file's size in
// pages of 4 KiB, and every other method with notImplemented.
package bridge

import analysis.DocumentAnalyzeResult
import android.app.Activity
import gr.j_2
import java.io.File
import java.util.WeakHashMap

object NativeBridge {
    private val callbacks = WeakHashMap<Activity, (DocumentAnalyzeResult) -> Unit>()

    fun registerAnalyzeCallback(activity: Activity, callback: (DocumentAnalyzeResult) -> Unit) {
        callbacks[activity] = callback
    }

    fun onMethodCall(activity: Activity, call: j_2.MethodCall, result: j_2.Result) {
        val callback = callbacks[activity]
        if (call.method != "analyzeDocument" || callback == null) return result.c()
        val file = File(call.arguments as String)
        if (!file.exists()) return result.b("not_found", file.path, null)
        callback(DocumentAnalyzeResult(file.path, ((file.length() + 4095) / 4096).toInt()))
    }
}
