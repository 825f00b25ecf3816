// Stand-in for the obfuscated Flutter embedding class vq.j_2 (FlutterActivity; the host program, served by
// no registry): creates its engine in onCreate and hands it to h() (configureFlutterEngine).
package vq

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine

open class j_2 : Activity() {
    lateinit var engine: FlutterEngine

    open fun h(flutterEngine: FlutterEngine) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engine = FlutterEngine(this)
        h(engine)
    }
}
