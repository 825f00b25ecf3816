// Stand-in for the GeneratedPluginRegistrant that the Flutter tool writes (the host program, served by no
// registry): the Flutter app's plugins are not here, so it registers none.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
  }
}
