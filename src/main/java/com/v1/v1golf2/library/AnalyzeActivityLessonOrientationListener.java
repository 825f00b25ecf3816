/*
 * Watches device rotation for AnalyzeActivity while a lesson is recorded. When the angle leaves
 * the band allowed for the value access$300 returns, it shows a long toast and disables the
 * activity's listener, so the warning appears once.
 */
package com.v1.v1golf2.library;

import android.content.Context;
import android.view.OrientationEventListener;
import android.widget.Toast;

class AnalyzeActivityLessonOrientationListener extends OrientationEventListener {
   final AnalyzeActivity activity;

   AnalyzeActivityLessonOrientationListener(final AnalyzeActivity analyzeActivity, final Context context, int rate) {
      super(context, rate);
      this.activity = analyzeActivity;
   }

   // warns once and stops listening when the device leaves the lesson orientation while recording
   public void onOrientationChanged(int orientation) {
      // The listener only acts while recordingLesson is set and access$300 is positive; values
      // other than 1 and 2 do nothing.
      if (AnalyzeActivity.recordingLesson && AnalyzeActivity.access$300(this.activity) > 0) {
         switch(AnalyzeActivity.access$300(this.activity)) {
         case 1:
            // Case 1 allows 0-60, 120-240 and 300-359 degrees, so 200 returns while 90 or 270
            // warns.
            if (orientation <= 60 || orientation >= 120) {
               if (orientation <= 240) {
                  return;
               }

               if (orientation >= 300) {
                  return;
               }
            }

            // 1 is Toast.LENGTH_LONG.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.orientation_fixed_during_lesson), 1).show();
            activity.myOrientationEventListener.disable();
            break;
         case 2:
            // Case 2 allows 30-150 and 210-330 degrees. Anything else warns, including -1, which
            // the listener reports when the device lies flat.
            if (orientation <= 330 && orientation >= 30) {
               if (orientation <= 150) {
                  return;
               }

               if (orientation >= 210) {
                  return;
               }
            }

            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.orientation_fixed_during_lesson), 1).show();
            activity.myOrientationEventListener.disable();
            break;
         }
      }

   }
}
