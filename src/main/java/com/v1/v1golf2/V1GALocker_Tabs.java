package com.v1.v1golf2;

import com.v1.v1golf2.library.NotifyingService;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

public class V1GALocker_Tabs extends ActivityGroup{
	
    private static final int MENU_REFRESH = 0;
    private static final int MENU_SETTINGS = Menu.FIRST;
    private static final int MENU_CAPTURE = Menu.FIRST+1;
    private static final int MENU_LOGOUT = Menu.FIRST+2;
    private static final int MENU_TIPS = Menu.FIRST+3;
    private static final int MENU_EXIT = Menu.FIRST+4;
    private static final int MENU_JOIN = Menu.FIRST+5;
    
    String Login_String = "0";
    String Login_String2 = "0";
    
    Integer currentOrient = null;
    
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
    	editor = app_preferences.edit();
    	
    	Login_String = app_preferences.getString("LoggedInUser", "");
    	Login_String2 = app_preferences.getString("LoggedInUser_ISA", "");
    	
		String StartMe = getIntent().getExtras().getString("StartMe");
		Intent i;
		if (StartMe.equals("Login")) {
	        i = new Intent(this, V1GALogin.class);
		} else if (StartMe.equals("Stored")) {
            i = new Intent(this, V1GALocker_Stored_Exp.class);
		} else if (StartMe.equals("Models")) {
            i = new Intent(this, V1GALocker_Models.class);
        } else {
            i = new Intent(this, V1GALocker_Drills.class);
        }
        View view = getLocalActivityManager()
                            .startActivity(StartMe, i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                            .getDecorView();
        setContentView(view);
    	
    }
	
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        
    	if (getCurrentActivity().toString().contains("V1GALocker_Swings_Exp")) {
    		menu.setGroupVisible(2, true);
    		menu.setGroupVisible(1, true);
    		menu.setGroupVisible(3, false);
    		menu.setGroupVisible(4, false);
    	} else if (getCurrentActivity().toString().contains("V1GALocker_Stored_Exp")) {
    		menu.setGroupVisible(2, false);
    		menu.setGroupVisible(1, false);
    		menu.setGroupVisible(3, false);
    		menu.setGroupVisible(4, false);
    	} else if (getCurrentActivity().toString().contains("SwingView")) {
    		menu.setGroupVisible(2, false);
    		menu.setGroupVisible(1, false);
    		menu.setGroupVisible(3, false);
    		menu.setGroupVisible(4, false);
    	} else if (getCurrentActivity().toString().contains("CaptureAudio")) {
    		menu.setGroupVisible(2, false);
    		menu.setGroupVisible(1, false);
    		menu.setGroupVisible(3, false);
    		menu.setGroupVisible(4, false);
    	} else if (getCurrentActivity().toString().contains("V1GALogin")) {
    		menu.setGroupVisible(2, false);
    		menu.setGroupVisible(1, false);
    		menu.setGroupVisible(3, false);
    	} else if (getCurrentActivity().toString().contains("Models")) {
    		menu.setGroupVisible(2, false);
    		menu.setGroupVisible(1, true);
    		menu.setGroupVisible(3, true);
    		menu.setGroupVisible(4, false);
    	} else if (getCurrentActivity().toString().contains("Drills")) {
    		menu.setGroupVisible(2, false);
    		menu.setGroupVisible(1, true);
    		menu.setGroupVisible(3, true);
    		menu.setGroupVisible(4, false);
    	}
        
    	return super.onMenuOpened(featureId, menu);
    }	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.clear();
        menu.add(4, MENU_JOIN, 0, R.string.signup).setIcon(R.drawable.ic_menu_compose);
        menu.add(2, MENU_LOGOUT, 0, R.string.logout).setIcon(R.drawable.ic_menu_login);
        menu.add(3, MENU_TIPS, 0, "Tips").setIcon(R.drawable.ic_menu_help);
        menu.add(1, MENU_REFRESH, 0, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
        menu.add(0, MENU_CAPTURE, 0, "Capture").setIcon(R.drawable.ic_menu_camera);
        menu.add(0, MENU_SETTINGS, 0, R.string.settings).setIcon(R.drawable.ic_menu_preferences);
        menu.add(0, MENU_EXIT, 0, "Exit").setIcon(R.drawable.ic_menu_close_clear_cancel);
        
        if (getCurrentActivity().toString().contains("V1GALocker_Swings_Exp")) {
    		menu.setGroupVisible(2, true);
    		menu.setGroupVisible(1, true);
    		menu.setGroupVisible(3, false);
    		menu.setGroupVisible(4, false);
    	} else if (getCurrentActivity().toString().contains("V1GALocker_Stored_Exp")) {
    		menu.setGroupVisible(2, false);
    		menu.setGroupVisible(1, false);
    		menu.setGroupVisible(3, false);
    		menu.setGroupVisible(4, false);
    	} else if (getCurrentActivity().toString().contains("SwingView")) {
    		menu.setGroupVisible(2, false);
    		menu.setGroupVisible(1, false);
    		menu.setGroupVisible(3, false);
    		menu.setGroupVisible(4, false);
    	} else if (getCurrentActivity().toString().contains("CaptureAudio")) {
    		menu.setGroupVisible(2, false);
    		menu.setGroupVisible(1, false);
    		menu.setGroupVisible(3, false);
    		menu.setGroupVisible(4, false);
    	}  else if (getCurrentActivity().toString().contains("V1GALogin")) {
    		menu.setGroupVisible(2, false);
    		menu.setGroupVisible(1, false);
    		menu.setGroupVisible(3, false);
    	} else if (getCurrentActivity().toString().contains("Models")) {
    		menu.setGroupVisible(2, false);
    		menu.setGroupVisible(1, true);
    		menu.setGroupVisible(3, true);
    		menu.setGroupVisible(4, false);
    	} else if (getCurrentActivity().toString().contains("Drills")) {
    		menu.setGroupVisible(2, false);
    		menu.setGroupVisible(1, true);
    		menu.setGroupVisible(3, true);
    		menu.setGroupVisible(4, false);
    	}
        return true;
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
        TabActivity BigDaddy;
        Intent i;
        boolean handled = false;
		
        switch (item.getItemId()) {
        	case(MENU_REFRESH):
        		// Get a reference to the TabHost
        		BigDaddy = (TabActivity) getParent();
        		TextView title = (TextView) BigDaddy.getTabHost().getTabWidget().getChildTabViewAt(
        			    BigDaddy.getTabHost().getCurrentTab()).findViewById(android.R.id.title);
            	if (title.getText().equals("Models")) {
            		i = new Intent(this, V1GALocker_Models.class);
                	View view = getLocalActivityManager()
                	                            .startActivity("Models", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                	                            .getDecorView();
                	editor.putString("modelsDrillsHash", "0");
    	        	editor.putBoolean("modelsDrillsChanged", true);
    	        	editor.commit();
                	setContentView(view);
            	} else if (title.getText().equals("Drills")) {
            		i = new Intent(this, V1GALocker_Drills.class);
                	View view = getLocalActivityManager()
                	                            .startActivity("Drills", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                	                            .getDecorView();
                	editor.putString("modelsDrillsHash", "0");
    	        	editor.putBoolean("modelsDrillsChanged", true);
    	        	editor.commit();
                	setContentView(view);
        		} else if (title.getText().equals("Locker")) {
                    i = new Intent(this, V1GALocker_Swings_Exp.class);
                    View view = getLocalActivityManager()
                                        .startActivity("Locker", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                                        .getDecorView();
                    editor.putBoolean("lockerChanged", true);
        			editor.commit();
                    setContentView(view);
                }
            	
                handled = true;
                break;

            case(MENU_SETTINGS):
                Intent z1 = new Intent(this, ApplicationSettings.class);
    		    startActivity(z1);
                handled = true;
                break;
                
            case(MENU_EXIT): 
            	Intent k = new Intent(this, NotifyingService.class);
            	stopService(k);
            	
            	editor.putString("AcademyID", "");
    			editor.putString("LoggedInUser", "0");
    			editor.putString("LoggedInUser_ISA", "0");
    			editor.putString("FullName", "");
    			editor.putInt("currentNotifications", 0);
    			editor.commit();
    			          	

            	Intent setIntent = new Intent(Intent.ACTION_MAIN);
                setIntent.addCategory(Intent.CATEGORY_HOME);
                setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(setIntent);
                System.exit(0);
            	
            	
                handled = true;
                break;
                
            case(MENU_JOIN): 
                Intent w = new Intent(this, V1GAJoin.class);
    		    startActivity(w);
                handled = true;
                break;
                
            case(MENU_TIPS): 
                Intent f = new Intent(this, V1GALocker_Tips.class);
    		    startActivity(f);
                handled = true;
                break;

    		case MENU_CAPTURE: {
    			Intent e = new Intent(this, CaptureVideo2.class);
    			startActivity(e);
    			handled = true;
    			break;
    		}    		
    		
            case(MENU_LOGOUT): 
            	editor.putString("AcademyID", "");
    			editor.putString("LoggedInUser", "0");
    			editor.putString("LoggedInUser_ISA", "0");
    			editor.putString("FullName", "");
    			editor.putInt("currentNotifications", 0);
    			editor.commit();
    			
                Intent k2 = new Intent(this, NotifyingService.class);
            	stopService(k2);
            	
            	BigDaddy = (TabActivity) getParent();
    			
        	    // Set title text
           		String currentTitle = getString(R.string.app_name);
          		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_1);
        	   	TextView leftText = (TextView) BigDaddy.findViewById(R.id.left_text);
        	   	TextView rightText = (TextView) BigDaddy.findViewById(R.id.right_text);
           		leftText.setText(currentTitle + " - Login");
           		rightText.setText("");
    			
        		// Get a reference to the TabHost
        		TextView title2 = (TextView) BigDaddy.getTabHost().getTabWidget().getChildTabViewAt(
        			    BigDaddy.getTabHost().getCurrentTab()).findViewById(android.R.id.title);
        		title2.setText("Login");
        		i = new Intent(this, V1GALogin.class);
        		View nooView = getLocalActivityManager()
                  .startActivity("Login", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                  .getDecorView();
        		
                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(500);
                                
                nooView.setAnimation(animation);
                setContentView(nooView);
                handled = true;
                break;                

	    } // end switch handling
	    return handled;
	}
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (getCurrentActivity().toString().contains("SwingView")) {
    			Button bizzack = (Button) getCurrentActivity().findViewById(R.id.back_button);
    			bizzack.performClick();
    		} else if (getCurrentActivity().toString().contains("CaptureAudio")) {
    			Button bizzack = (Button) getCurrentActivity().findViewById(R.id.back_button);
    			bizzack.performClick();
    		} else {
    			Intent setIntent = new Intent(Intent.ACTION_MAIN);
    			setIntent.addCategory(Intent.CATEGORY_HOME);
    			setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(setIntent);
    		}
		}
		return false;
    }
    
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	return false;
    }
	
}
