// Stand-in for the maker's analyzer module `source` (not served): a movie file by its path.
package source

interface MediaSource {
    val path: String
}

class FileMediaSource(override val path: String) : MediaSource
