// Stand-in for the maker's analyzer module `storage` (not served): breadcrumbs are files
// "<name>.breadcrumb" in the database folder; a trim result is a list of trims.
package storage

import java.io.File

private var databasePath: String? = null

fun setDatabasePath(path: String) { databasePath = path }

object Breadcrumbs {
    fun lastCompare(): String? = read("compare")
    fun lastOverlay(): String? = read("overlay")
    private fun read(name: String) =
        databasePath?.let { File(it, "$name.breadcrumb") }?.takeIf { it.exists() }?.readText()
}

data class Trim(val sourcePath: String, val start: Double, val end: Double)

class TrimResult(val trims: List<Trim>)
