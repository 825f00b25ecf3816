// Stand-in for the obfuscated Flutter class gr.j_2 (MethodChannel; the host program, served by no
// registry): e() sets the call handler on the messenger under the channel's name; a Result's a() is
// success, b() error, c() notImplemented.
package gr

import io.flutter.embedding.engine.FlutterEngine

class j_2(private val messenger: FlutterEngine.BinaryMessenger, val name: String) {
    class MethodCall(val method: String, val arguments: Any?)

    interface Result {
        fun a(result: Any?)
        fun b(code: String, message: String?, details: Any?)
        fun c()
    }

    fun interface Handler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    fun e(handler: Handler?) = messenger.setMessageHandler(name, handler)
}
