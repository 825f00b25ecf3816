// Stand-in for the maker's analyzer module `appfactory` (not served): the folder the analyzer keeps its
// files in.
package appfactory

import android.app.Activity
import java.io.File

fun createAppFactory(activity: Activity): File = activity.filesDir
