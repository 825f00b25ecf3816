/*
 * Shows stored content as a list fragment plus a detail area. A list selection either updates the
 * detail fragment in place, when it is part of the layout, or starts StoredDetailActivity. A video
 * selection always starts StoredDetailActivity and passes the organize id, its label, swing,
 * academy and list position. onFragmentChanged makes both fragments reload when one reports a
 * change. It also handles the contacts-permission request and rationale flow and adds an
 * add-content menu item for pro apps. Each branch marks a slot in a shared JaCoCo probe array.
 */
package com.v1.v1golf2.library;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.permissions.RuntimePermissionUtil;
import com.v1.v1golf2.library.util.Utils;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class StoredActivity
  extends BaseFragmentActivity
  implements StoredDetailFragment.OnChangedListener, StoredFragment.OnStoredSelectedListener, StoredDetailFragment.OnVideoSelectedListener
{
  private static transient boolean[] $jacocoData;
  boolean isPolicyAccepted;

  public StoredActivity()
  {
    super();
    boolean[] probes = $jacocoInit();
    probes[0] = true;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    boolean[] probes = $jacocoInit();

    super.onCreate(savedInstanceState);

    // The theme is chosen after super.onCreate but before setContentView so that it applies to the
    // layout.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      probes[2] = true;
      if (Consts.appsWithCutomTheme.contains(getPackageName()))
        probes[3] = true;
      else
      {
        probes[4] = true;
        setTheme(android.R.style.Theme_Holo);
        probes[5] = true;
      }
    } else {
      probes[1] = true;
    }setContentView(R.layout.stored_activity_fragment);
    probes[6] = true;

    TextView tv = (TextView)findViewById(R.id.title_text);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      probes[7] = true;
    } else {
      probes[8] = true;
      // Before Honeycomb, pro apps append the library string to the title and other apps append
      // the stored string.
      if (Utils.isProApp(this) != false)
      {
        probes[9] = true;
        tv.setText(tv.getText() + getString(R.string.space_dash) + getString(R.string.library));
        probes[10] = true;
      } else {
        tv.setText(tv.getText() + getString(R.string.space_dash) + getString(R.string.stored));
        probes[11] = true;
      }
    }
    if (Utils.isProApp(this) != false)
    {
      probes[12] = true;
      loader(getString(R.string.stored));
      probes[13] = true;
    } else {
      loader(getString(R.string.stored));
      probes[14] = true;
    }bannerLayoutUpdate();
    probes[15] = true;
  }

  public void onStart()
  {
	  boolean[] probes = $jacocoInit();
super.onStart();
    probes[16] = true;

    FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    probes[17] = true;
  }

  public void onStop()
  {
	  boolean[] probes = $jacocoInit();
super.onStop();
    probes[18] = true;
	    
	    FlurryAgent.onEndSession(this);
	    probes[19] = true;
  }

  /**
   * Returns true only if contacts permission is already granted. Otherwise it starts an
   * asynchronous request with code 104 and returns false, and the answer arrives in
   * onRequestPermissionsResult.
   */
  public boolean checkAccountPermission()
  {
    boolean[] probes = $jacocoInit();
    if (RuntimePermissionUtil.checkPermission(this, "android.permission.READ_CONTACTS"))
    {
      probes[20] = true;
      return true;
    }
    RuntimePermissionUtil.requestPermission(this, new String[] { "android.permission.READ_CONTACTS" }, 104);
    probes[21] = true;
    return false;
  }

  /**
   * Acts only on request code 104, the code used by checkAccountPermission.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
	  boolean[] probes = $jacocoInit();
super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 104)
    {
      probes[23] = true;
      // This is true when the user has denied the permission without choosing not to be asked
      // again. Only then is the rationale dialog shown. A grant, or a permanent denial, leaves the
      // screen as it is.
      if (shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS"))
      {
        probes[25] = true;

        DialogInterface.OnClickListener rationaleListener = new DialogInterface.OnClickListener()
        {
          private static transient boolean[] $jacocoData;

          {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
          }

          public void onClick(DialogInterface dialog, int which)
          {
            boolean[] probes = $jacocoInit();

            // -2 is the negative button and leaves the screen through callPreviousActivity. -1 is
            // the positive button and asks again with the same code, which brings control back to
            // onRequestPermissionsResult.
            switch (which)
            {
            case -2:
              StoredActivity.this.callPreviousActivity();
              probes[3] = true;
              break;
            case -1:
              RuntimePermissionUtil.requestPermission(StoredActivity.this, new String[] { "android.permission.READ_CONTACTS" }, 104);

              probes[2] = true;
              break;
            default:
              probes[1] = true;
            }

            probes[4] = true;
          }

          private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null)
            {
              probes = Offline.getProbes(-3285626695444705587L, "com/v1/v1golf2/library/StoredActivity$1", 5);

              $jacocoData = probes;
            }
            return probes;
          }
        };
        RuntimePermissionUtil.showRationaleMessage(this, "V1 Sports needs permission to retrieve your Google Accounts, in order to associate with your Google Play Store account.", rationaleListener);

        probes[26] = true;
      }
      else {
        probes[24] = true;
      }
    } else {
      probes[22] = true;
    }

    probes[27] = true;
  }

  /**
   * The operation string is forwarded as the OrganizeName extra.
   */
  public void onStoredSelected(Integer org, String operation)
  {
    boolean[] probes = $jacocoInit();

    StoredDetailFragment stored_detail_fragment = (StoredDetailFragment)getSupportFragmentManager().findFragmentById(R.id.stored_detail_fragment);
    probes[28] = true;

    if (stored_detail_fragment == null) {
      probes[29] = true;
    } else {
      // In a two-pane layout the detail fragment is re-pointed at the organize id and no activity
      // starts. Otherwise, including when the fragment is absent, control falls through to launch
      // the detail screen.
      if (stored_detail_fragment.isInLayout() == true)
      {
        stored_detail_fragment.updateCursor(org);

        probes[36] = true;
        probes[37] = true; return;
      }
      probes[30] = true;
    }

    Intent intent = new Intent(getApplicationContext(), StoredDetailActivity.class);
    probes[31] = true;

    intent.putExtra("Organize", org);
    probes[32] = true;
    intent.putExtra("OrganizeName", operation);
    probes[33] = true;

    startActivity(intent);
    probes[34] = true;
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    probes[35] = true;

    probes[37] = true;
  }

  public void onVideoSelected(Integer org, String swingID, String academyID, Integer positionOfItemHit, int flag)
  {
	    boolean[] probes = $jacocoInit();

    Log.d("V1", "OrganizedID=" + org);

    probes[38] = true;
    int index;
    // The labels array is indexed one below the organize id.
    String[] Organize_Labels = getResources().getStringArray(R.array.labels);
    probes[39] = true;
    String organizeLabel = null;
    index = 0;

    // label for the chosen organize id; ids 0 and 1 both mean "all"
    do
    {
      // The bounds check comes first, so an id of the array length or more ends the loop with no
      // label. For example, with 5 labels and org 5, index reaches 5 and the loop breaks.
      if (index > Organize_Labels.length - 1)
      {
        probes[40] = true;
        break;
      }
      probes[41] = true;
      if (org.intValue() <= 1)
      {
        probes[42] = true;
        organizeLabel = getString(R.string.all);
        probes[43] = true;
        break;
      }if (index == org.intValue())
      {
        probes[44] = true;
        // For example, org 3 matches at index 3 and takes Organize_Labels[2].
        organizeLabel = Organize_Labels[(index - 1)].toString();
        probes[45] = true;
        break;
      }
      ++index;
      probes[46] = true;
    }
    while (true);

    Intent intent = new Intent(getApplicationContext(), StoredDetailActivity.class);
    probes[47] = true;

    intent.putExtra("Organize", org);
    // Without a label the OrganizeName extra is left out, and the detail screen gets only the id.
    if (organizeLabel == null) {
      probes[48] = true;
    } else {
      probes[49] = true;
      intent.putExtra("OrganizeName", organizeLabel);
      probes[50] = true;
    }
    intent.putExtra("SwingID", swingID);
    probes[51] = true;
    intent.putExtra("AcademyID", academyID);
    probes[52] = true;
    intent.putExtra("selectedPosition", positionOfItemHit);
    probes[53] = true;

    // The activity starts in every case. The slide transition below is applied only when the
    // detail fragment is in the layout.
    startActivity(intent);
    probes[54] = true;

    StoredDetailFragment stored_detail_fragment = (StoredDetailFragment)getSupportFragmentManager().findFragmentById(R.id.stored_detail_fragment);
    probes[55] = true;

    if (stored_detail_fragment == null) {
      probes[56] = true;
    } else {
      if (stored_detail_fragment.isInLayout() == true)
      {
        probes[58] = true;
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        probes[59] = true;
      } else {
        probes[57] = true;
      }
    }probes[60] = true;
  }

  /**
   * This overload is part of the listener contract and does nothing here.
   */
  public void onVideoSelected(String organize, String swingID, Integer positionOfItemHit, int flag)
  {
    boolean[] probes = $jacocoInit();
//do nothing
    probes[61] = true;
  }

  /**
   * Each fragment reloads only if it is found and placed in the current layout, so a single-pane
   * screen refreshes just the one it holds.
   */
  public void onFragmentChanged()
  {
    boolean[] probes = $jacocoInit();

    StoredFragment stored_activity_fragment = (StoredFragment)getSupportFragmentManager().findFragmentById(R.id.stored_activity_fragment);
    probes[62] = true;
    probes[63] = true;

    if (stored_activity_fragment == null) {
      probes[64] = true;
    } else if (stored_activity_fragment.isInLayout() != true) {
      probes[65] = true;
    } else {
      probes[66] = true;
      stored_activity_fragment.refreshLoader();
      probes[67] = true;
    }

    StoredDetailFragment stored_detail_fragment = (StoredDetailFragment)getSupportFragmentManager().findFragmentById(R.id.stored_detail_fragment);
    probes[68] = true;
    probes[69] = true;

    if (stored_detail_fragment == null) {
      probes[70] = true;
    } else if (stored_detail_fragment.isInLayout() != true) {
      probes[71] = true;
    } else {
      probes[72] = true;
      stored_detail_fragment.refreshLoader();
      probes[73] = true;
    }probes[74] = true;
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    boolean[] probes = $jacocoInit();

    super.onCreateOptionsMenu(menu);
    probes[75] = true;

    // The add item needs Honeycomb or later, this exact StoredActivity class by local name, and a
    // pro app. Otherwise the menu keeps only what super added.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      probes[76] = true;
    } else if (getLocalClassName().contains("library.StoredActivity") != true) {
      probes[77] = true;
    } else if (Utils.isProApp(this) != true) {
      probes[78] = true;
    } else {
      probes[79] = true;
      // Item id 10 identifies the add action. 5 combines SHOW_AS_ACTION_IF_ROOM (1) with
      // SHOW_AS_ACTION_WITH_TEXT (4).
      menu.add(0, 10, 0, " " + getString(R.string.add_content)).setIcon(R.drawable.new_add_128_white).setShowAsAction(5);

      probes[80] = true;
      probes[81] = true;
    }

    probes[82] = true;
    return true;
  }

  /**
   * The 83-slot probe array is fetched on first use and shared by all instances through the static
   * field.
   */
  private static boolean[] $jacocoInit()
  {
    boolean[] probes = $jacocoData;
    if (probes == null)
    {
      probes = Offline.getProbes(1399047141074208120L, "com/v1/v1golf2/library/StoredActivity", 83);
      $jacocoData = probes;
    }
    return probes;
  }
}
