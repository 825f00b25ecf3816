/*
 * Presents a credit card form and, when the create button is pressed, reads every field, checks
 * that all are filled and a card type is picked, then checks the number with Validator. If the
 * number passes and the device is online, it starts an AddCard task on the thread pool. Missing or
 * rejected input turns the matching header labels red and shows an error dialog. The entered
 * values live in instance fields that each press overwrites. Flurry logs a page view in onCreate
 * and wraps the visible period in a session opened in onStart and closed in onStop.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.tasks.AddCard;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;

public class Billing extends BaseActivity {
	/**
	 * These fields hold the last values the create handler read from the form; they start empty,
	 * and sCardType starts at -1 until the first press copies in the spinner position.
	 */
	String sCardName = "";
	String sCardNumber = "";
	int sCardType = -1;
	String sCardExpMonth = "";
	String sCardExpYear = "";
	String sCardZip = "";
	String sCardCVV = "";
	  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();
		
		setContentView(R.layout.credit_card);
		Spinner spinner = (Spinner) findViewById(R.id.card_type);
		// The spinner is filled from cc_card_type_array, and the check below treats position 0 as
		// no type chosen.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	            this, R.array.cc_card_type_array, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(adapter);
	    
		Button button = (Button) findViewById(R.id.create_button);
		button.setOnClickListener( new Button.OnClickListener(){
			public void onClick(View v) {
				EditText number = (EditText) findViewById(R.id.card_number);
				EditText name = (EditText) findViewById(R.id.card_name);
				Spinner type = (Spinner) findViewById(R.id.card_type);
				EditText month = (EditText) findViewById(R.id.card_expire_month);
				EditText year = (EditText) findViewById(R.id.card_expire_year);				
				EditText zip = (EditText) findViewById(R.id.card_zip);
				EditText cvv = (EditText) findViewById(R.id.card_cvv);

				// Each call asks the input method to hide the keyboard for that view's window, and
				// flag 0 adds no conditions.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(number.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(type.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(month.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(year.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(zip.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(cvv.getWindowToken(), 0);
				
				sCardName = name.getText().toString();
				sCardZip = zip.getText().toString();
				sCardNumber = number.getText().toString();
				sCardExpMonth = month.getText().toString();
				sCardExpYear = year.getText().toString();
				sCardCVV = cvv.getText().toString();
				// The card type is stored as the raw spinner position, so the first real type is
				// 1.
				sCardType = type.getSelectedItemPosition();
				
				TextView number_header = (TextView) findViewById(R.id.card_number_header);
				TextView cvv_header = (TextView) findViewById(R.id.card_cvv_header);
				TextView expire_header = (TextView) findViewById(R.id.card_expire_header);
				TextView name_header = (TextView) findViewById(R.id.card_name_header);
				TextView zip_header = (TextView) findViewById(R.id.card_zip_header);
				TextView type_header = (TextView) findViewById(R.id.card_type_header);
				
				// spinner position 0 is the "no card type selected" entry
				if (sCardName.equals("") || 
					sCardCVV.equals("") ||
					sCardZip.equals("") ||
					sCardNumber.equals("") ||
					sCardExpMonth.equals("") ||
					sCardExpYear.equals("") || 
					(sCardType == 0)) {
					
					Dialog dialog = new AlertDialog.Builder(Billing.this)
						.setTitle(getString(R.string.error))
						.setPositiveButton(getString(R.string.ok), null)
						.setMessage(getString(R.string.Join0))
						.create();
					// Any exception from show is caught and dropped, so the header colouring below
					// still runs.
					try {
						dialog.show();
					} catch (Exception e) {
					}
					
					// Each missing field's header turns red and each filled one turns white, so a
					// later press clears marks on fields fixed since. For example, with name and
					// zip empty, only those two headers are red.
					if (sCardNumber.equals("")) {
						number_header.setTextColor(Color.RED);
						number_header.requestFocus();
					} else {
						number_header.setTextColor(Color.WHITE);
					}
				
					if (sCardCVV.equals("")) {
						cvv_header.setTextColor(Color.RED);
						cvv_header.requestFocus();					
					} else {
						cvv_header.setTextColor(Color.WHITE);
					}
				
					if (sCardExpMonth.equals("") || sCardExpYear.equals("")) {
						expire_header.setTextColor(Color.RED);
						expire_header.requestFocus();					
					} else {
						expire_header.setTextColor(Color.WHITE);
					}
				
					if (sCardName.equals("")) {
						name_header.setTextColor(Color.RED);
						name_header.requestFocus();					
					} else {
						name_header.setTextColor(Color.WHITE);
					}
				
					if (sCardZip.equals("")) {
						zip_header.setTextColor(Color.RED);
						zip_header.requestFocus();					
					} else {
						zip_header.setTextColor(Color.WHITE);
					}
				
					if (sCardType == 0) {
						type_header.setTextColor(Color.RED);
						type_header.requestFocus();					
					} else {
						type_header.setTextColor(Color.WHITE);
					}
				} else {					
					// All fields are present, so every header goes back to white before the number
					// is checked.
					number_header.setTextColor(Color.WHITE);
					type_header.setTextColor(Color.WHITE);
					zip_header.setTextColor(Color.WHITE);
					name_header.setTextColor(Color.WHITE);
					expire_header.setTextColor(Color.WHITE);
					cvv_header.setTextColor(Color.WHITE);

					Boolean isValid = false;
					
					// The position is shifted down by one so the first real type reaches Validator
					// as 0; for example, position 2 passes 1. AddCard below gets the unshifted
					// position.
					isValid = Validator.validate(sCardNumber, sCardType-1); 
					
					if (isValid) {
						// The task starts only when isOnline reports a connection; otherwise the
						// network_reconnect message is shown instead.
						if(NetworkConnectionUtils.isOnline(Billing.this)){
							try {
							// The card details go in through the constructor, so an empty String
							// array is passed as the task's parameters.
							new AddCard(Billing.this, sCardCVV, sCardName, sCardNumber, sCardType, sCardExpMonth, sCardExpYear, sCardZip)
														.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
							} catch (Exception e) {
							}
					    } else {
							Dialog dialog = new AlertDialog.Builder(Billing.this)
							.setTitle(getString(R.string.error))
							.setPositiveButton(getString(R.string.ok), null)
	            				.setMessage(getString(R.string.network_reconnect))
	            				.create();
							try {
							dialog.show();
							} catch (Exception e) {
							}
						} 
				    } else {
					// A number that Validator rejects marks the number header red and shows the
					// CC5 message.
					number_header.setTextColor(Color.RED);
					number_header.requestFocus();
					Dialog dialog = new AlertDialog.Builder(Billing.this)
						.setTitle(getString(R.string.error))
						.setPositiveButton(getString(R.string.ok), null)
						.setMessage(getString(R.string.CC5))
						.create();
						try {
				    // Showing the dialog is skipped while the activity is finishing.
				    if (!isFinishing()) {
					dialog.show();
				    }
					} catch (Exception e) {
					}
				    }
				}
			}
		});

		// The same variable is reused for the cancel button, which only closes the activity.
		button = (Button) findViewById(R.id.cancel_button);
		button.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// This keeps the soft keyboard hidden whenever the window gains focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	  @Override
	    public void onStart() {
	        super.onStart();
	        // The session is keyed by the flurry_id string resource.
	        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));    
	     }
	     
	     @Override   
	     public void onStop() {
	        super.onStop();
	        FlurryAgent.onEndSession(this);
	     }
	     
	/**
	 * The back key finishes the activity and then passes the event to the base class. Any other
	 * key returns false without calling super, reporting it as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		finish();
		return super.onKeyDown(keyCode, event);
	} else {
	return false;
	}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Returning false means no search is started from this screen.
	 */
	public boolean onSearchRequested() {
		return false;
	}
}
