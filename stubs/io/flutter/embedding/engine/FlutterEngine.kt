// Stand-in for the Flutter embedding's FlutterEngine (the host program, served by no registry): runs no
// Dart; its executor's messenger routes method calls to the handler set for each channel.
// j() is getDartExecutor(), k() the executor's binary messenger, as the obfuscated app calls them.
package io.flutter.embedding.engine

import android.content.Context
import gr.j_2

class FlutterEngine(val context: Context) {
    private val executor = DartExecutor()
    fun j() = executor

    class DartExecutor {
        private val messenger = BinaryMessenger()
        fun k() = messenger
    }

    class BinaryMessenger {
        private val handlers = HashMap<String, j_2.Handler>()
        fun setMessageHandler(channel: String, handler: j_2.Handler?) {
            if (handler == null) handlers.remove(channel) else handlers[channel] = handler
        }
        /** Delivers a call from the Dart side; false when no handler is set on the channel. */
        fun send(channel: String, call: j_2.MethodCall, result: j_2.Result): Boolean {
            val handler = handlers[channel] ?: return false
            handler.onMethodCall(call, result)
            return true
        }
    }
}
