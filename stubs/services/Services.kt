// Stand-in for the maker's analyzer module `services` (not served): the activity's context.
package services

import android.app.Activity
import android.content.Context

class Services(val context: Context)

fun createServices(activity: Activity) = Services(activity)
