/*
 * Starts SplashScreen and then finishes itself, so this activity does not stay on the back stack.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.v1.v1golf2.library.SplashScreen;

public class SplashScreen_Flip extends Activity {
   @Override public void onCreate(Bundle saveInstanceState) {
      super.onCreate(saveInstanceState);
      Intent intent = new Intent(this, SplashScreen.class);
      startActivity(intent);
      finish();
   }
}
