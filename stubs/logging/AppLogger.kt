// Stand-in for the maker's analyzer module `logging` (not served): hands each line to the writers added,
// and prints it.
package logging

enum class LogLevel { Debug, Info, Error }

interface LogWriter {
    fun write(level: LogLevel, message: String)
}

object AppLogger {
    private val writers = mutableListOf<LogWriter>()
    fun addWriter(writer: LogWriter) { writers.add(writer) }
    fun log(message: String) {
        println(message)
        writers.forEach { it.write(LogLevel.Info, message) }
    }
}
