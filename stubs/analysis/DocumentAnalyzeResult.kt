// Stand-in for the Flutter host's analysis.DocumentAnalyzeResult (the host program, served by no registry):
// the document analysed and what was found in it, as the map sent back over the channel.
package analysis

data class DocumentAnalyzeResult(val path: String, val pages: Int)

fun DocumentAnalyzeResult.toMap(): Map<String, Any?> = mapOf("path" to path, "pages" to pages)
