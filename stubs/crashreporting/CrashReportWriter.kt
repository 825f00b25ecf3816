// Stand-in for the maker's analyzer module `crashreporting` (the Crashlytics log writer, not served): keeps
// the lines at or above its level in memory and sends nothing.
package crashreporting

import logging.LogLevel
import logging.LogWriter

class CrashReportWriter(private val logLevel: LogLevel, val reportLevel: LogLevel, val enabled: Boolean) : LogWriter {
    val lines = mutableListOf<String>()
    override fun write(level: LogLevel, message: String) {
        if (enabled && level >= logLevel) lines.add(message)
    }
}
