// Stand-in for the maker's analyzer module `result` (not served): a result is a movie path and a range,
// encoded one per line as "path<TAB>start<TAB>end".
package result

data class AnalyzeResult(val sourcePath: String, val start: Double, val end: Double)

fun encodeResults(results: List<AnalyzeResult>) =
    results.joinToString("\n") { "${it.sourcePath}\t${it.start}\t${it.end}" }

fun decodeResults(text: String) = text.lines().filter { it.isNotEmpty() }.map {
    val (path, start, end) = it.split('\t')
    AnalyzeResult(path, start.toDouble(), end.toDouble())
}
