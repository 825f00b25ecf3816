/*
 * A picker that draws three grids from one six-entry list: tool icons, tool labels and color
 * swatches. The current tool and color indices come from the launching intent's extras and are
 * highlighted in the icon and swatch grids. The choice goes back to the caller as the activity
 * result code. Tool taps return 0 to 5, color taps return 6 to 11, and Cancel or the back key
 * return the current tool index unchanged. The Help button opens Tools_Help on top without closing
 * the picker.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Tools_PopUp extends Activity {
	
	/**
	 * Index 0 to 5 of the tool in use, read from the "selected" extra. It marks which icon is
	 * highlighted and is the result returned on cancel.
	 */
	int toolSelected = 0;
	/**
	 * Index 0 to 5 of the color in use, read from "color_selected". It only decides which swatch
	 * is highlighted.
	 */
	int colorSelected = 0;
	GridView mGrid;
    GridView mGrid2;
    GridView mGrid3;
    
    /**
     * Only its size and getItem are read. Every adapter's getCount returns this size, so each grid
     * shows six cells, matching the position cases 0 to 5 in getView.
     */
    private List<String> mApps = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null when there are
        // none and this line would then throw.
        this.toolSelected = extras.getInt("selected");
        this.colorSelected = extras.getInt("color_selected");
        
        // The list is filled before any adapter is attached, so each grid sees a count of 6 when
        // it first lays out.
        loadApps();
        
        setContentView(R.layout.grid_1);
        
        mGrid = (GridView) findViewById(R.id.myGrid);
        // The constructor argument picks what each grid draws: 0 for icons, 1 for text labels, 2
        // for color swatches.
        mGrid.setAdapter(new AppsAdapter(0));
        
        mGrid2 = (GridView) findViewById(R.id.myGrid2);
        mGrid2.setAdapter(new AppsAdapter(1));
        
        mGrid3 = (GridView) findViewById(R.id.myGrid3);
        mGrid3.setAdapter(new AppsAdapter(2));
        
        
        
		Button cancel = (Button)findViewById(R.id.cancelButton);
		cancel.setOnClickListener(
			new Button.OnClickListener() {
				public void onClick(View v) {
					// Returning the current tool index lets the caller treat cancel as choosing
					// the same tool again.
					setResult(toolSelected);
					finish();
				}
			}
		);
        
		Button help = (Button)findViewById(R.id.helpButton);
		help.setOnClickListener(
			new Button.OnClickListener() {
				public void onClick(View v) {
   				    // The picker is not finished here, so closing the help screen returns the user
   				    // to the grids.
   				    Intent intent = new Intent(Tools_PopUp.this, Tools_Help.class);
   					startActivity(intent);
				}
			}
		);        
		
		
    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	            // Back behaves like Cancel. Because false is returned, the superclass never sees
	            // the key, and finish() is what closes the screen.
	            setResult(toolSelected);
	            finish();
	            break;
	    }
		return false;
	}

    /**
     * The order of these entries fixes the six positions used in getView. The strings themselves
     * are never displayed: the label grid sets its own text, so position 2 reads "Box" rather than
     * "Square".
     */
    private void loadApps() {
        mApps.add("Line");
        mApps.add("Circle");
        mApps.add("Square");
        mApps.add("Pan/Zoom");
        mApps.add("Move");
        mApps.add("Flip");

    }
    
    /**
     * One adapter class serves all three grids. The chooser value decides whether getView builds
     * an icon, a label or a swatch for each position.
     */
    public class AppsAdapter extends BaseAdapter {
    	
    	int chooser;
    	
    	public AppsAdapter(int which) {
    		chooser = which;
    	}
    	
        public final int getCount() {
            return mApps.size();
        }

        public final Object getItem(int position) {
            return mApps.get(position);
        }
        
        public final long getItemId(int position) {
            return position;
        }
        
        /**
         * Each branch casts convertView to its own view type. That works because each grid has a
         * single adapter, so a recycled view always comes from the same branch.
         */
        public View getView(final int position, final View convertView, final ViewGroup parent) {
        	
        	if (chooser == 0) {
	            ImageView imageView;
	            
	            if (convertView == null) {
	                imageView = new ImageView(Tools_PopUp.this);
	                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	                imageView.setLayoutParams(new GridView.LayoutParams(64,64));
	            } else {
	                imageView = (ImageView) convertView;
	            }
	
	            switch (position)
	            {
					case 0: imageView.setImageResource(R.drawable.line);  break;
					case 1: imageView.setImageResource(R.drawable.circle); break;
					case 2: imageView.setImageResource(R.drawable.box); break;
					case 3: imageView.setImageResource(R.drawable.hand); break;
					case 4: imageView.setImageResource(R.drawable.arrow); break;
					case 5: imageView.setImageResource(R.drawable.flip); break;
	            }
	            
	            
	            // The 5-pixel padding lets the orange background show as a frame around the icon
	            // of the current tool.
	            if (toolSelected == position){
	            	imageView.setLayoutParams(new GridView.LayoutParams(64,64));
	            	imageView.setPadding(5, 5, 5, 5);
	            	imageView.setBackgroundColor(0xFFFFB000);
	            }
	            
	            imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The result is the tool's position. For example, tapping the circle icon
						// at position 1 returns 1 and closes the picker.
						setResult(position);
						finish();
					}
				});

	            return imageView;
        	}
        	else if (chooser == 1) {
        		TextView textView;

        		if (convertView == null) {
        			textView = new TextView(Tools_PopUp.this);
        			// Label cells are 56 by 56 pixels and top-aligned, smaller than the 64-pixel
        			// icon cells.
        			textView.setLayoutParams(new GridView.LayoutParams(56,56));
        			textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        		} else {
        			textView = (TextView) convertView;
        		}
        		
        		// The setOnClickListener call below makes the view clickable again, so tapping a
        		// label still returns a result.
        		textView.setClickable(false);

        		switch (position) {
        			case 0: textView.setText("Line"); break;
	                case 1: textView.setText("Circle"); break;
	                case 2: textView.setText("Box"); break;
	                case 3: textView.setText("Pan Zoom"); break;
	                case 4: textView.setText("Move"); break;
	                case 5: textView.setText("Flip");
        		}

         		  	  				
	            textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A label returns the same code as the icon at the same position. Tapping
						// "Move" returns 4, just like the arrow icon.
						setResult(position);
						finish();
					}
				});
	            
	        	return textView;
        	}
        	else {
	            ImageView colorView;
	            
	            if (convertView == null) {
	                colorView = new ImageView(Tools_PopUp.this);
	                colorView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	                colorView.setLayoutParams(new GridView.LayoutParams(64,64));
	            } else {
	                colorView = (ImageView) convertView;
	            }
	
	            
	            switch (position) {
					case 0: colorView.setImageResource(R.drawable.white); break;
					case 1: colorView.setImageResource(R.drawable.red); break;
					case 2: colorView.setImageResource(R.drawable.blue); break;
					case 3: colorView.setImageResource(R.drawable.yellow); break;
					case 4: colorView.setImageResource(R.drawable.green); break;
					case 5: colorView.setImageResource(R.drawable.black);
	            }
	            
	            // The swatch matching colorSelected gets the same 5-pixel orange frame as the
	            // selected tool icon.
	            if (colorSelected == position) {
	            	colorView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            	colorView.setPadding(5, 5, 5, 5);
	            	colorView.setBackgroundColor(0xFFFFB000);
	            }
	            
	            // color results are offset by 6 to follow the tool results
	            colorView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// For example, the swatch at position 1 returns 7, so the caller subtracts
						// 6 to recover the color index.
						setResult(position+6);
						finish();
					}
				});
	            
	            return colorView;
        	}
        }
    }    
}
