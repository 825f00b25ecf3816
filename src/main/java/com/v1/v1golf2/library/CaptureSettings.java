/*
 * Shows the capture preferences: a notifier checkbox, a Bluetooth screen launched by intent, an
 * optional internal-storage checkbox and a recording-time list, with a Done button underneath.
 * onCreate reads saved values from the default shared preferences and calls
 * createPreferenceHierarchy twice. The first screen is installed directly; the second is bound to
 * a hand-built ListView placed in a vertical layout above the button row. On displays 240 pixels
 * high or less the layout is wrapped in a ScrollView and the button is narrowed. Flurry sessions
 * follow onStart and onStop, and a touch released outside the window closes the activity.
 */
package com.v1.v1golf2.library;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.flurry.android.FlurryAgent;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class CaptureSettings extends PreferenceActivity
  implements GestureDetector.OnGestureListener
{
  private static transient boolean[] $jacocoData;
  private V1GolfLib application;
  private Button buttonDone;
  private LinearLayout buttonView;
  /**
   * Filled in onCreate from the "LoggedInUser" key, defaulting to "0"; Login_String2 uses
   * "LoggedInUser_ISA" the same way.
   */
  String Login_String = "";
  String Login_String2 = "";
  SharedPreferences.Editor editor;
  private LinearLayout gradientView;
  PreferenceCategory inlinePrefCat_Cap;
  /**
   * Overwritten in onCreate from the "notify" key, so the initial true only shows before onCreate
   * runs.
   */
  Boolean currentNotify = Boolean.valueOf(true);
  Boolean currentLiveFolder = Boolean.valueOf(false);
  /**
   * Set in onCreate from "notify_frequency" with default "300000"; this is a different key from
   * the list preference's "recording_time".
   */
  String currentTime = "";
  ListPreference listPref;
  SharedPreferences app_preferences = null;
  CheckBoxPreference parentCheckBoxPref;
  private ListView preferenceView;
  private LinearLayout rootView;
  private ScrollView scrollRoot;
  PreferenceScreen intentPref88;
  /**
   * The checkbox and list fields are reassigned on each createPreferenceHierarchy call, so after
   * onCreate they refer to the second hierarchy, the one bound to preferenceView.
   */
  CheckBoxPreference togglePref55;
  CheckBoxPreference togglePref555;
  CheckBoxPreference togglePref5552;

  public CaptureSettings()
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    arrayOfBoolean[0] = true;
    arrayOfBoolean[1] = true;
    arrayOfBoolean[2] = true;
  }

  protected void onCreate(Bundle paramBundle)
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    // Holo is applied only on API 11 and later, and before super.onCreate so that it is in place
    // before any view is inflated.
    if (Build.VERSION.SDK_INT < 11)
    {
      arrayOfBoolean[3] = true;
    }
    else
    {
      arrayOfBoolean[4] = true;
      setTheme(android.R.style.Theme_Holo);
      arrayOfBoolean[5] = true;
    }
    super.onCreate(paramBundle);
    arrayOfBoolean[6] = true;
    FlurryAgent.onPageView();
    arrayOfBoolean[7] = true;
    // Cast is required because createPreferenceHierarchy asks the application for
    // getHasInternalCode.
    this.application = ((V1GolfLib)getApplication());
    arrayOfBoolean[8] = true;
    this.app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
    arrayOfBoolean[9] = true;
    this.Login_String = this.app_preferences.getString("LoggedInUser", "0");
    arrayOfBoolean[10] = true;
    this.Login_String2 = this.app_preferences.getString("LoggedInUser_ISA", "0");
    arrayOfBoolean[11] = true;
    this.currentNotify = Boolean.valueOf(this.app_preferences.getBoolean("notify", true));
    arrayOfBoolean[12] = true;
    this.currentTime = this.app_preferences.getString("notify_frequency", "300000");
    arrayOfBoolean[13] = true;
    // Installs a first hierarchy, which also sets the fields; the layout below builds a second one
    // for its own list.
    setPreferenceScreen(createPreferenceHierarchy());
    arrayOfBoolean[14] = true;
    // "window" is the WindowManager service name; height and width are read from the default
    // display in pixels.
    Display localDisplay = ((WindowManager)getSystemService("window")).getDefaultDisplay();
    arrayOfBoolean[15] = true;
    int i = localDisplay.getHeight();
    arrayOfBoolean[16] = true;
    int j = localDisplay.getWidth();
    // Small displays lose 4 pixels of width, so the Done button sized from j ends a little
    // narrower; e.g. at 320 wide and 240 high, j becomes 316 and the button 158.
    if (i > 240)
    {
      arrayOfBoolean[17] = true;
    }
    else
    {
      j -= 4;
      arrayOfBoolean[18] = true;
    }
    arrayOfBoolean[19] = true;
    this.scrollRoot = new ScrollView(this);
    arrayOfBoolean[20] = true;
    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT throughout these layout parameters.
    this.scrollRoot.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    arrayOfBoolean[21] = true;
    this.rootView = new LinearLayout(this);
    arrayOfBoolean[22] = true;
    this.rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    arrayOfBoolean[23] = true;
    // Orientation 1 is vertical, stacking the preference list above the button row; the row and
    // gradient strip use 0, horizontal.
    this.rootView.setOrientation(1);
    arrayOfBoolean[24] = true;
    this.buttonView = new LinearLayout(this);
    arrayOfBoolean[25] = true;
    this.buttonView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    arrayOfBoolean[26] = true;
    this.buttonView.setOrientation(0);
    arrayOfBoolean[27] = true;
    // Gravity 81 is bottom plus horizontal center, keeping the Done strip at the foot of the row.
    this.buttonView.setGravity(81);
    arrayOfBoolean[28] = true;
    this.gradientView = new LinearLayout(this);
    arrayOfBoolean[29] = true;
    this.gradientView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    arrayOfBoolean[30] = true;
    this.gradientView.setOrientation(0);
    arrayOfBoolean[31] = true;
    this.gradientView.setPadding(0, 5, 0, 0);
    arrayOfBoolean[32] = true;
    // Gravity 17 centers the Done button inside the gradient strip, which has 5 pixels of top
    // padding.
    this.gradientView.setGravity(17);
    arrayOfBoolean[33] = true;
    this.buttonDone = new Button(this);
    arrayOfBoolean[34] = true;
    this.buttonDone.setText(R.string.done);
    arrayOfBoolean[35] = true;
    // Half of the adjusted screen width, e.g. 720 on a 1440-pixel-wide display.
    this.buttonDone.setLayoutParams(new ViewGroup.LayoutParams(j / 2, -2));
    arrayOfBoolean[36] = true;
    this.gradientView.addView(this.buttonDone);
    arrayOfBoolean[37] = true;
    this.buttonDone.setOnClickListener(new View.OnClickListener()
    {
      private static transient boolean[] $jacocoData;

      {
        boolean[] arrayOfBoolean = $jacocoInit();
        arrayOfBoolean[0] = true;
      }

      public void onClick(View paramView)
      {
        boolean[] arrayOfBoolean = $jacocoInit();
        // Done only finishes the activity; checkbox and list values already persist, since each
        // preference is created persistent.
        CaptureSettings.this.finish();
        arrayOfBoolean[1] = true;
      }

      private static boolean[] $jacocoInit()
      {
        boolean[] arrayOfBoolean = $jacocoData;
        if (arrayOfBoolean == null)
        {
          arrayOfBoolean = Offline.getProbes(-4465311830689651819L, "com/v1/v1golf2/library/CaptureSettings$1", 2);
          $jacocoData = arrayOfBoolean;
        }
        return arrayOfBoolean;
      }
    });
    arrayOfBoolean[38] = true;
    this.buttonView.addView(this.gradientView);
    arrayOfBoolean[39] = true;
    this.preferenceView = new ListView(this);
    arrayOfBoolean[40] = true;
    this.preferenceView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    arrayOfBoolean[41] = true;
    // Giving the custom ListView the android.R.id.list id lets PreferenceActivity use it as its
    // preference list once it is in the content view.
    this.preferenceView.setId(android.R.id.list);
    arrayOfBoolean[42] = true;
    PreferenceScreen localPreferenceScreen = createPreferenceHierarchy();
    arrayOfBoolean[43] = true;
    // Binding attaches the screen's click handling to this ListView, and the adapter on the next
    // line supplies its rows.
    localPreferenceScreen.bind(this.preferenceView);
    arrayOfBoolean[44] = true;
    this.preferenceView.setAdapter(localPreferenceScreen.getRootAdapter());
    arrayOfBoolean[45] = true;
    this.rootView.addView(this.preferenceView);
    arrayOfBoolean[46] = true;
    this.rootView.addView(this.buttonView);
    try
    {
      arrayOfBoolean[47] = true;
      // Same 240-pixel height test as above: tall displays use rootView directly, short ones
      // scroll it.
      if (i > 240)
      {
        arrayOfBoolean[48] = true;
        setContentView(this.rootView);
        arrayOfBoolean[49] = true;
      }
      else
      {
        this.scrollRoot.addView(this.rootView);
        arrayOfBoolean[50] = true;
        setContentView(this.scrollRoot);
        arrayOfBoolean[51] = true;
      }
      // Sets the screen bound to the custom list, replacing the one installed earlier in onCreate.
      setPreferenceScreen(localPreferenceScreen);
    }
    catch (Exception localException)
    {
      arrayOfBoolean[53] = true;
      arrayOfBoolean[54] = true;
      return;
    }
    arrayOfBoolean[52] = true;
    arrayOfBoolean[54] = true;
  }

  /**
   * Builds a fresh screen holding one capture category and stores each created preference in its
   * field; the internal-storage checkbox is added only when the application reports a positive
   * internal code.
   */
  private PreferenceScreen createPreferenceHierarchy()
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    PreferenceScreen localPreferenceScreen1 = getPreferenceManager().createPreferenceScreen(this);
    arrayOfBoolean[55] = true;
    this.inlinePrefCat_Cap = new PreferenceCategory(this);
    arrayOfBoolean[56] = true;
    this.inlinePrefCat_Cap.setTitle(R.string.cap_pref);
    arrayOfBoolean[57] = true;
    localPreferenceScreen1.addPreference(this.inlinePrefCat_Cap);
    arrayOfBoolean[58] = true;
    this.togglePref555 = new CheckBoxPreference(this);
    arrayOfBoolean[59] = true;
    // The key names the shared-preference entry where the checkbox state is stored; its default is
    // true until the user changes it.
    this.togglePref555.setKey("capturenotify");
    arrayOfBoolean[60] = true;
    this.togglePref555.setTitle(R.string.capture_notifier);
    arrayOfBoolean[61] = true;
    this.togglePref555.setSummary(R.string.capture_notifier_text);
    arrayOfBoolean[62] = true;
    this.togglePref555.setDefaultValue(Boolean.valueOf(true));
    arrayOfBoolean[63] = true;
    this.togglePref555.setPersistent(true);
    arrayOfBoolean[64] = true;
    this.inlinePrefCat_Cap.addPreference(this.togglePref555);
    arrayOfBoolean[65] = true;
    this.intentPref88 = getPreferenceManager().createPreferenceScreen(this);
    arrayOfBoolean[66] = true;
    // An implicit intent whose action is the package name plus ".Bluetooth"; tapping the entry
    // starts whichever activity declares that action.
    this.intentPref88.setIntent(new Intent().setAction(getPackageName() + ".Bluetooth"));
    arrayOfBoolean[67] = true;
    this.intentPref88.setTitle(R.string.bluetooth);
    arrayOfBoolean[68] = true;
    this.intentPref88.setSummary(R.string.bluetooth_text);
    arrayOfBoolean[69] = true;
    this.inlinePrefCat_Cap.addPreference(this.intentPref88);
    arrayOfBoolean[70] = true;
    // Zero or negative counts skip the internal-storage checkbox, so togglePref5552 keeps any
    // earlier value or stays null.
    if (this.application.getHasInternalCode() <= 0)
    {
      arrayOfBoolean[71] = true;
    }
    else
    {
      arrayOfBoolean[72] = true;
      this.togglePref5552 = new CheckBoxPreference(this);
      arrayOfBoolean[73] = true;
      this.togglePref5552.setKey("UseInternal");
      arrayOfBoolean[74] = true;
      this.togglePref5552.setTitle(R.string.use_internal);
      arrayOfBoolean[75] = true;
      this.togglePref5552.setSummary(R.string.use_internal_text);
      arrayOfBoolean[76] = true;
      this.togglePref5552.setDefaultValue(Boolean.valueOf(false));
      arrayOfBoolean[77] = true;
      this.togglePref5552.setPersistent(true);
      arrayOfBoolean[78] = true;
      this.togglePref5552.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
      {
        private static transient boolean[] $jacocoData;

        {
          boolean[] arrayOfBoolean = $jacocoInit();
          arrayOfBoolean[0] = true;
        }

        public boolean onPreferenceChange(Preference paramPreference, Object paramObject)
        {
          boolean[] arrayOfBoolean = $jacocoInit();
          // Every change of the checkbox, on or off, starts ClearData with the "UseInternal" extra
          // set to true.
          Intent localIntent = new Intent(CaptureSettings.this, ClearData.class);
          arrayOfBoolean[1] = true;
          localIntent.putExtra("UseInternal", true);
          arrayOfBoolean[2] = true;
          // Request code 0 is used; onActivityResult does not appear in this class.
          CaptureSettings.this.startActivityForResult(localIntent, 0);
          arrayOfBoolean[3] = true;
          // Returning true accepts the change, so the new checkbox value is saved even while
          // ClearData is opening.
          return true;
        }

        private static boolean[] $jacocoInit()
        {
          boolean[] arrayOfBoolean = $jacocoData;
          if (arrayOfBoolean == null)
          {
            arrayOfBoolean = Offline.getProbes(6952973315821686778L, "com/v1/v1golf2/library/CaptureSettings$2", 4);
            $jacocoData = arrayOfBoolean;
          }
          return arrayOfBoolean;
        }
      });
      arrayOfBoolean[79] = true;
      this.inlinePrefCat_Cap.addPreference(this.togglePref5552);
      arrayOfBoolean[80] = true;
    }
    this.listPref = new ListPreference(this);
    arrayOfBoolean[81] = true;
    // Entries are display labels and entry values are what is stored under "recording_time"; both
    // arrays must match in length and order.
    this.listPref.setEntries(R.array.capture_time_preference);
    arrayOfBoolean[82] = true;
    // Default used when "recording_time" has never been saved.
    this.listPref.setDefaultValue("30000");
    arrayOfBoolean[83] = true;
    this.listPref.setPersistent(true);
    arrayOfBoolean[84] = true;
    this.listPref.setEntryValues(R.array.entryvalues_capture_time_preference);
    arrayOfBoolean[85] = true;
    this.listPref.setDialogTitle(R.string.dialog_title_list_preference);
    arrayOfBoolean[86] = true;
    this.listPref.setKey("recording_time");
    arrayOfBoolean[87] = true;
    this.listPref.setTitle(R.string.capture_time_title);
    arrayOfBoolean[88] = true;
    this.listPref.setSummary(R.string.capture_time_summary);
    arrayOfBoolean[89] = true;
    this.inlinePrefCat_Cap.addPreference(this.listPref);
    arrayOfBoolean[90] = true;
    return localPreferenceScreen1;
  }

  /**
   * All gesture callbacks return false or do nothing, so none of them consume a gesture.
   */
  public boolean onDown(MotionEvent paramMotionEvent)
  {
    $jacocoInit()[96] = true;
    return false;
  }

  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    $jacocoInit()[97] = true;
    return false;
  }

  public void onLongPress(MotionEvent paramMotionEvent)
  {
    $jacocoInit()[98] = true;
  }

  public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    $jacocoInit()[99] = true;
    return false;
  }

  /**
   * Returning false declines the search request.
   */
  public boolean onSearchRequested()
  {
    $jacocoInit()[95] = true;
    return false;
  }

  public void onShowPress(MotionEvent paramMotionEvent)
  {
    $jacocoInit()[100] = true;
  }

  public boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    $jacocoInit()[101] = true;
    return false;
  }

  public void onStart()
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    super.onStart();
    arrayOfBoolean[91] = true;
    // The session is keyed by the flurry_id string resource and ends in onStop.
    FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    arrayOfBoolean[92] = true;
  }

  public void onStop()
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    super.onStop();
    arrayOfBoolean[93] = true;
    FlurryAgent.onEndSession(this);
    arrayOfBoolean[94] = true;
  }

  /**
   * Closes the activity when a touch is released outside the window; other events go to the
   * default handler.
   */
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    // Action 1 is ACTION_UP; down and move events skip the bounds check.
    if (paramMotionEvent.getAction() != 1)
    {
      arrayOfBoolean[102] = true;
    }
    else
    {
      arrayOfBoolean[103] = true;
      Rect localRect = new Rect(0, 0, 0, 0);
      arrayOfBoolean[104] = true;
      // The decor view's hit rectangle gives the window bounds; the event coordinates are
      // truncated to int before the contains test.
      getWindow().getDecorView().getHitRect(localRect);
      arrayOfBoolean[105] = true;
      // A point past either edge, e.g. a release at x 500 when the rectangle ends at 480, finishes
      // the activity and consumes the event.
      if (!localRect.contains((int)paramMotionEvent.getX(), (int)paramMotionEvent.getY()))
      {
        arrayOfBoolean[107] = true;
        finish();
        arrayOfBoolean[108] = true;
        return true;
      }
      arrayOfBoolean[106] = true;
    }
    boolean bool = super.onTouchEvent(paramMotionEvent);
    arrayOfBoolean[109] = true;
    return bool;
  }

  /**
   * Loads and caches the probe array for this class; 110 probes cover the highest index used, 109.
   */
  private static boolean[] $jacocoInit()
  {
    boolean[] arrayOfBoolean = $jacocoData;
    if (arrayOfBoolean == null)
    {
      arrayOfBoolean = Offline.getProbes(-8893865874316989785L, "com/v1/v1golf2/library/CaptureSettings", 110);
      $jacocoData = arrayOfBoolean;
    }
    return arrayOfBoolean;
  }
}
