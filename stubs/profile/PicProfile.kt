// Stand-in for the maker's analyzer module `profile` (not served): a picture profile kept as its bytes.
package profile

class PicProfile(val bytes: ByteArray)

object PicProfileSerializer {
    fun fromBytes(bytes: ByteArray): PicProfile? = if (bytes.isEmpty()) null else PicProfile(bytes)
}
