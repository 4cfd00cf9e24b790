/*
 * Shows the start screen: onCreate stores the files directory in STORAGE_PATH, reads the version
 * and preferences, then mainMethod sizes a logo and five text views from the ScreenVars that
 * SetPantalla derives, picking one of four layouts by HDMI state and orientation. A long press on
 * the title opens Preferencias, and four quick clicks on the instructions line open the context
 * menu, which shares its item ids with the options menu. With autoinit on, a five-step countdown
 * in textView5 ends by starting Promotions if security.okgo1 accepts the preferences. pref,
 * screenVars, the views and countDownAnimation are shared by every handler, so pref must load
 * before mainMethod runs.
 */
package beltavel.apps.promosan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import beltavel.apps.beans.ScreenVars;

import java.io.File;
import java.util.Scanner;

public class MainPromoSan extends Activity {

	 public static final String APPIDCODE = "PROMOSAN";
     public static final String APPCOMMAND = "SETPREFS";

	public static final String REQUESTKEY = "4701201900213600";
	public static final String SPECIALPREFIX = "*ATT*";
	/**
	 * Empty until onCreate sets it to the app's private files directory with a trailing separator.
	 * IMGSPROMOSAN and LOGSPROMOSAN are relative names meant to be appended to it, as mainMethod
	 * does when it builds the images folder path.
	 */
	public static String STORAGE_PATH="";
	public static final String IMGSPROMOSAN="Imgspromosan"+File.separator;
	public static final String LOGSPROMOSAN="Logspromosan"+File.separator;
	/**
	 * Public and static; onCreate sets it from the package info. If that lookup throws, it stays
	 * null and ver also stays unset, so textView2 gets no version label.
	 */
	public static String versionName;
	TextView textView1, textView2, textView3, textView4, textView5;
	ImageView imageView1;
	SharedPreferences pref;
	DisplayMetrics displayMetrics;
	LinearLayout linearLayout1;
	LinearLayout.LayoutParams parms1,parms2;
	/**
	 * Replaced on every SetPantalla call; mainMethod reads orientation, width and height from it,
	 * so SetPantalla has to run before any view is sized.
	 */
	private ScreenVars screenVars;
	private ScreenSetGet screensg;
	private String ver;
	final int PERMISSION_REQUEST_CODE = 10;
	Security security = new Security();
	/**
	 * The only request code that onRequestPermissionsResult acts on; results for any other code
	 * are ignored there.
	 */
	private static final int REQUEST=112;
	/**
	 * Created by fourct with a 600 ms span. Each click restarts it, and when it finishes without a
	 * new click the count drops to zero, so each of the four clicks has to come within 600 ms of
	 * the one before.
	 */
	CountDownTimer FourClickTimer;
	/**
	 * Number of quick clicks on textView3 in the current run; reset by the timer's onFinish and
	 * after the menu opens at four.
	 */
	int clickscount=0; 
	/**
	 * Holds the activity itself and is used for the toast shown when a permission is refused.
	 */
	private Context mContext;
	CountDownAnimation countDownAnimation;

	public MainPromoSan() {
		mContext=this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Init and Inflate screen
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpromosan);
		// The layout must already be inflated by setContentView for this lookup to succeed;
		// mainMethod adds the logo and all five text views to this container.
		linearLayout1=findViewById(R.id.linearLayout1);
		// Set before mainMethod, which builds the images folder under it: a files directory F
		// gives F followed by the separator and then Imgspromosan with its own separator.
		STORAGE_PATH= getFilesDir().getAbsolutePath()+File.separator;
	    try {
	    		// ver joins the version label from resources with this name. If getPackageInfo
	    		// throws, only the stack trace is printed and start-up continues without a version
	    		// string.
	    		versionName =this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
				ver=getResources().getString(R.string.version)+versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    // pref must be set before mainMethod, which reads the orientation and autoinit keys from
	    // it, and it is handed to security.okgo1 every time promotions are about to start.
	    pref = this.getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
		mainMethod();	
	}
	
	//Main method
	public void mainMethod() {
		// Recomputes screenVars from the orientation preference before any size below is read from
		// it.
		SetPantalla();
		//Rendering main screen depending on video format HDMI or normal
		linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
		// Four layouts come from HDMI state times orientation. Every size is a fraction of
		// getFheight, so with a height of 1000 the logo gets 400 px in every case but non-HDMI
		// portrait, where it gets 300. An orientation other than landscape or portrait creates no
		// views, and the listener setup below then fails on a null textView1.
		if (isHdmiSwitchSet()) {
			switch (screenVars.getOrientation()){
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
				imageView1=new ImageView(this);
				parms2=new LinearLayout.LayoutParams(screenVars.getIwidth(), (int) (screenVars.getFheight()*0.4f));
				imageView1.setLayoutParams(parms2);
				imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.japlogo2));
	            linearLayout1.addView(imageView1);
	            textView1=new TextView(this);
	            textView1.setHeight((int) (screenVars.getFheight()*0.1f));
	            textView1.setWidth(screenVars.getIwidth());
	            textView1.setTextColor(Color.BLUE);
	            textView1.setGravity(Gravity.CENTER);
	            textView1.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView1.setText(getResources().getString(R.string.promosan));
	            // Text sizes use the same getFheight base as the heights but are passed as scaled
	            // pixels: with a height of 1000 this title gets 80 units in a 100 px tall view,
	            // where HDMI portrait uses 40 and non-HDMI landscape 30.
	            textView1.setTextSize(screenVars.getFheight()*0.080f);
	            linearLayout1.addView(textView1);
	            textView2=new TextView(this);
	            textView2.setHeight((int) (screenVars.getFheight()*0.025f));
	            textView2.setWidth(screenVars.getIwidth());
	            textView2.setGravity(Gravity.CENTER);
	            textView2.setText(ver);
	            textView2.setTextSize(screenVars.getFheight()*0.02f);
	            linearLayout1.addView(textView2);
	            textView3=new TextView(this);
	            textView3.setHeight((int) (screenVars.getFheight()*0.08f));
	            textView3.setWidth(screenVars.getIwidth());
	            textView3.setGravity(Gravity.CENTER);
	            textView3.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView3.setText(getResources().getString(R.string.instructions));
	            textView3.setTextSize(screenVars.getFheight()*0.02f);
	            linearLayout1.addView(textView3);
	            //This is for autoinit
	            textView4=new TextView(this);
	            textView4.setHeight((int) (screenVars.getFheight()*0.05f));
	            textView4.setWidth(screenVars.getIwidth());
	            textView4.setTextColor(Color.BLUE);
	            textView4.setGravity(Gravity.CENTER);
	            textView4.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView4.setText(getResources().getString(R.string.autoinitpromos));
	            textView4.setTextSize(screenVars.getFheight()*0.02f);
	            linearLayout1.addView(textView4);
	            textView5=new TextView(this);
	            textView5.setHeight((int) (screenVars.getFheight()*0.1f));
	            textView5.setWidth(screenVars.getIwidth());
	            textView5.setTextColor(Color.RED);
	            textView5.setGravity(Gravity.CENTER);
	            textView5.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            // Starts blank; the view is handed to CountDownAnimation later in mainMethod,
	            // which animates the countdown in it.
	            textView5.setText("");
	            textView5.setTextSize(screenVars.getFheight()*0.08f);
	            linearLayout1.addView(textView5);
				break;
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
				imageView1=new ImageView(this);
				parms2=new LinearLayout.LayoutParams(screenVars.getIwidth(), (int) (screenVars.getFheight()*0.4f));
				imageView1.setLayoutParams(parms2);
				imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.japlogo2));
	            linearLayout1.addView(imageView1);
	            textView1=new TextView(this);
	            textView1.setHeight((int) (screenVars.getFheight()*0.2f));
	            textView1.setWidth(screenVars.getIwidth());
	            textView1.setTextColor(Color.BLUE);
	            textView1.setGravity(Gravity.CENTER);
	            textView1.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView1.setText(getResources().getString(R.string.promosan));
	            // Half the landscape HDMI size: with a height of 1000 the title text is 40 units
	            // inside a 200 px tall view.
	            textView1.setTextSize(screenVars.getFheight()*0.04f);
	            linearLayout1.addView(textView1);
	            textView2=new TextView(this);
	            textView2.setHeight((int) (screenVars.getFheight()*0.025f));
	            textView2.setWidth(screenVars.getIwidth());
	            textView2.setGravity(Gravity.CENTER);
	            textView2.setText(ver);
	            textView2.setTextSize(screenVars.getFheight()*0.01f);
	            linearLayout1.addView(textView2);
	            textView3=new TextView(this);
	            textView3.setHeight((int) (screenVars.getFheight()*0.08f));
	            textView3.setWidth(screenVars.getIwidth());
	            textView3.setGravity(Gravity.CENTER);
	            textView3.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView3.setText(getResources().getString(R.string.instructions));
	            textView3.setTextSize(screenVars.getFheight()*0.01f);
	            linearLayout1.addView(textView3);
	            //This is for autoinit
	            textView4=new TextView(this);
	            textView4.setHeight((int) (screenVars.getFheight()*0.05f));
	            textView4.setWidth(screenVars.getIwidth());
	            textView4.setTextColor(Color.BLUE);
	            textView4.setGravity(Gravity.CENTER);
	            textView4.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView4.setText(getResources().getString(R.string.autoinitpromos));
	            textView4.setTextSize(screenVars.getFheight()*0.01f);
	            linearLayout1.addView(textView4);
	            textView5=new TextView(this);
	            textView5.setHeight((int) (screenVars.getFheight()*0.08f));
	            textView5.setWidth(screenVars.getIwidth());
	            textView5.setTextColor(Color.RED);
	            textView5.setGravity(Gravity.CENTER);
	            textView5.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView5.setText("");
	            textView5.setTextSize(screenVars.getFheight()*0.05f);
	            linearLayout1.addView(textView5);
				break;
			}
		} else {
			switch (screenVars.getOrientation()){
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
				imageView1=new ImageView(this);
				parms2=new LinearLayout.LayoutParams(screenVars.getIwidth(), (int) (screenVars.getFheight()*0.4f));
				imageView1.setLayoutParams(parms2);
				imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.japlogo2));
	            linearLayout1.addView(imageView1);
	            textView1=new TextView(this);
	            textView1.setHeight((int) (screenVars.getFheight()*0.15f));
	            textView1.setWidth(screenVars.getIwidth());
	            textView1.setTextColor(Color.BLUE);
	            textView1.setGravity(Gravity.CENTER);
	            textView1.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView1.setText(getResources().getString(R.string.promosan));
	            textView1.setTextSize(screenVars.getFheight()*0.030f);
	            linearLayout1.addView(textView1);
	            textView2=new TextView(this);
	            textView2.setHeight((int) (screenVars.getFheight()*0.03f));
	            textView2.setWidth(screenVars.getIwidth());
	            textView2.setGravity(Gravity.CENTER);
	            textView2.setText(ver);
	            textView2.setTextSize(screenVars.getFheight()*0.009f);
	            linearLayout1.addView(textView2);
	            textView3=new TextView(this);
	            textView3.setHeight((int) (screenVars.getFheight()*0.025f));
	            textView3.setWidth(screenVars.getIwidth());
	            textView3.setGravity(Gravity.CENTER);
	            textView3.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView3.setText(getResources().getString(R.string.instructions));
	            textView3.setTextSize(screenVars.getFheight()*0.007f);
	            linearLayout1.addView(textView3);
	            //This is for autoinit
	            textView4=new TextView(this);
	            textView4.setHeight((int) (screenVars.getFheight()*0.06f));
	            textView4.setWidth(screenVars.getIwidth());
	            textView4.setTextColor(Color.BLUE);
	            textView4.setGravity(Gravity.CENTER);
	            textView4.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView4.setText(getResources().getString(R.string.autoinitpromos));
	            textView4.setTextSize(screenVars.getFheight()*0.008f);
	            linearLayout1.addView(textView4);
	            textView5=new TextView(this);
	            textView5.setHeight((int) (screenVars.getFheight()*0.08f));
	            textView5.setWidth(screenVars.getIwidth());
	            textView5.setTextColor(Color.RED);
	            textView5.setGravity(Gravity.CENTER);
	            textView5.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView5.setText("");
	            textView5.setTextSize(screenVars.getFheight()*0.02f);
	            linearLayout1.addView(textView5);
				break;
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
				imageView1=new ImageView(this);
				parms2=new LinearLayout.LayoutParams(screenVars.getIwidth(), (int) (screenVars.getFheight()*0.3f));
				imageView1.setLayoutParams(parms2);
				imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.japlogo2));
	            linearLayout1.addView(imageView1);
	            textView1=new TextView(this);
	            textView1.setHeight((int) (screenVars.getFheight()*0.25f));
	            textView1.setWidth(screenVars.getIwidth());
	            textView1.setTextColor(Color.BLUE);
	            textView1.setGravity(Gravity.CENTER);
	            textView1.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView1.setText(getResources().getString(R.string.promosan));
	            textView1.setTextSize(screenVars.getFheight()*0.025f);
	            linearLayout1.addView(textView1);
	            textView2=new TextView(this);
	            textView2.setHeight((int) (screenVars.getFheight()*0.025f));
	            textView2.setWidth(screenVars.getIwidth());
	            textView2.setGravity(Gravity.CENTER);
	            textView2.setText(ver);
	            textView2.setTextSize(screenVars.getFheight()*0.007f);
	            linearLayout1.addView(textView2);
	            textView3=new TextView(this);
	            textView3.setHeight((int) (screenVars.getFheight()*0.08f));
	            textView3.setWidth(screenVars.getIwidth());
	            textView3.setGravity(Gravity.CENTER);
	            textView3.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView3.setText(getResources().getString(R.string.instructions));
	            textView3.setTextSize(screenVars.getFheight()*0.008f);
	            linearLayout1.addView(textView3);
	            //This is for autoinit
	            textView4=new TextView(this);
	            textView4.setHeight((int) (screenVars.getFheight()*0.05f));
	            textView4.setWidth(screenVars.getIwidth());
	            textView4.setTextColor(Color.BLUE);
	            textView4.setGravity(Gravity.CENTER);
	            textView4.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView4.setText(getResources().getString(R.string.autoinitpromos));
	            textView4.setTextSize(screenVars.getFheight()*0.005f);
	            linearLayout1.addView(textView4);
	            textView5=new TextView(this);
	            textView5.setHeight((int) (screenVars.getFheight()*0.08f));
	            textView5.setWidth(screenVars.getIwidth());
	            textView5.setTextColor(Color.RED);
	            textView5.setGravity(Gravity.CENTER);
	            textView5.setTypeface(Typeface.SERIF,Typeface.BOLD);
	            textView5.setText("");
	            textView5.setTextSize(screenVars.getFheight()*0.02f);
	            linearLayout1.addView(textView5);
				break;
			}
		}

		
		 // Opens Preferencias with request code 0, which onActivityResult handles. Returning true
		 // consumes the long press so no ordinary click is sent after it.
		 textView1.setOnLongClickListener(new View.OnLongClickListener() {
     			@Override
     		    public boolean onLongClick(View v) {
     	    		Intent i3 = new Intent(getApplicationContext(), Preferencias.class);
     	            startActivityForResult(i3, 0);
     	            return true;
     			}
         });
		 // With the 600 ms window, clicks at 0, 400, 900 and 1300 ms reach four and open the menu,
		 // but a 700 ms gap anywhere lets the timer finish and sets the count back to zero.
		 fourct(600);
		 View.OnClickListener onClick_Show_Contextmenu=new View.OnClickListener() {
			public void onClick(View v) {
				//Four quick clicks open the context menu
				++clickscount;
				// Cancel then start restarts the 600 ms window from this click rather than from
				// the first one.
				FourClickTimer.cancel();
				FourClickTimer.start();
				// The count resets once the menu opens, so a fifth quick click begins a new run of
				// four instead of reopening it.
				if(clickscount==4){
		    		openContextMenu(v);
		    		clickscount=0;
		    	}
			}
		}; 
		textView3.setOnClickListener(onClick_Show_Contextmenu); 
		// Registering also makes a long press on textView3 open the context menu, alongside the
		// four-click path set above.
		registerForContextMenu(textView3);
		textView4.setVisibility(View.GONE);
		// Both countdown views start hidden; only the autoinit branch below, or the return from
		// Preferencias, makes them visible again.
		textView5.setVisibility(View.GONE);
		//Create IMGS directory if not present
		 File imgsSanPromo=new File(STORAGE_PATH+IMGSPROMOSAN);
		 // Checked on each mainMethod call; the toast tells whether the images folder under
		 // STORAGE_PATH was just made or already there.
		 if (!imgsSanPromo.exists()) {
	       imgsSanPromo.mkdirs();
	       Toast.makeText(this, getResources().getString(R.string.imagesdircreated),Toast.LENGTH_SHORT).show();
		 } else {
		 	Toast.makeText(this, getResources().getString(R.string.imagesdirexist),Toast.LENGTH_SHORT).show();
		 }
		 // Five is passed with textView5 as the view to animate. This one instance is started by
		 // autoinit, by the return from Preferencias and by the initprom items, and canceled by
		 // every menu selection.
		 countDownAnimation=new CountDownAnimation(textView5,5);
		 countDownAnimation.setCountDownListener(new CountDownAnimation.CountDownListener() {
		        public void onCountDownEnd(CountDownAnimation animation) {
		    		//Start promos
		        	//Hide controls
		        	textView4.setVisibility(View.GONE);
		    		// The controls are hidden before the security check, so they disappear whether
		    		// or not promotions start.
		    		textView5.setVisibility(View.GONE);
		    		// Promotions open only when security.okgo1 accepts the stored preferences, and only
		    		// when no Promotions screen is already active, so a second countdown cannot
		    		// stack another copy.
		    		if (security.okgo1(pref)) {
				        	if(!Promotions.active){
			    				Intent i3 = new Intent(MainPromoSan.this, Promotions.class);
			        			startActivity(i3);
				        	}
		    		} else {
		    			// Shown when security.okgo1 rejects the stored preferences; the start
		    			// screen stays up and the countdown does not restart on its own.
		    			Toast.makeText(getApplicationContext(),getResources().getText(R.string.devicenotactivated).toString(), Toast.LENGTH_SHORT).show();
		    		}
		        }
		 });	
		 //Start automatically launch promos
		 if (pref.getBoolean("autoinit", true)) {
	     		//Show controls
			  	textView4.setVisibility(View.VISIBLE);
			  	// The autoinit key defaults to true, so with no stored value the countdown runs at
			  	// once; both views must be made visible here because mainMethod hid them just
			  	// above.
			  	textView5.setVisibility(View.VISIBLE);
			  	//Start counter
			  	countDownAnimation.start();
	      }
	}
	 
	/**
	 * Handles only request code 0, which every path into Preferencias uses; resultCode and the
	 * intent are not read. SetPantalla refreshes screenVars from a possibly changed orientation,
	 * while the views built by mainMethod keep their sizes, and the countdown restarts if autoinit
	 * is on.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 //Return from preferences
		if(requestCode==0){
			SetPantalla();
			 //Start automatically launch promos
					 if (pref.getBoolean("autoinit", true)) {
				     		//Show controls
						  	textView4.setVisibility(View.VISIBLE);
						  	textView5.setVisibility(View.VISIBLE);
						  	//Start counter
						  	countDownAnimation.start();
				      }
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted to ask for confirmation; returning true stops the default back
		// handling, so the activity closes only through finish in the positive button. Other keys
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
        	// set message, title, and icon
        	.setIcon(android.R.drawable.ic_dialog_alert)
        	.setTitle(R.string.quit)
        	.setMessage(R.string.really_quit)
        	.setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {
           	  //Yes
        		public void onClick(DialogInterface dialog, int whichButton) {
                	  //Exit
        			finish();
                	}
            	})
        	.setNegativeButton(R.string.nom,  null)
        	.show();
        	return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Builds the timer that clears the quick-click count; it must run before any click listener
	 * fires, because onClick calls cancel and start on FourClickTimer without a null check.
	 */
	public void fourct(long t){
		// The 100 ms tick does nothing; only onFinish matters, zeroing the click count once the
		// whole span passes with no restart.
		FourClickTimer = new CountDownTimer(t, 100) {
	        public void onTick(long millisUntilFinished) {
	        }
	        public void onFinish() {
	           //0 clicks
	        	clickscount=0;
	        }
	    };
	}
	
	/**
	 * Reads the first integer from the HDMI switch state file, trying the second sysfs path when
	 * the first is absent. A value above zero counts as connected. A missing or unreadable file or
	 * a non-numeric first token throws into the catch and counts as not connected, which selects
	 * the non-HDMI layouts.
	 */
	private boolean isHdmiSwitchSet() {
		File switchFile =new File("/sys/devices/virtual/switch/hdmi/state");
	    if(!switchFile.exists()) {
	        switchFile = new File("/sys/class/switch/hdmi/state");
	    }
	    try {
	        Scanner s = new Scanner(switchFile);
	        int result=s.nextInt();
	        s.close();
	        if (result>0) return true;
	        return false;
	    } catch (Exception e) {
	        return false;
	    }
	}
	
	/**
	 * Builds a fresh ScreenSetGet each call and passes it the orientation preference, HORIZONTAL
	 * when none is stored; the ScreenVars it returns replaces screenVars for later sizing.
	 */
	public void SetPantalla(){
    	//Screen Manager
		screensg=new ScreenSetGet(this);
		screenVars = screensg.SetScreenOrientation(pref.getString("orientation", "HORIZONTAL"));
    }
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For REQUEST, a grant of the first permission runs mainMethod; a refusal or an empty
        // result array shows a toast and finishes the activity. Only grantResults[0] is checked,
        // so with several permissions the later ones are not looked at.
        switch (requestCode) {
            case REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	mainMethod();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.permnotgranted), Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            }
        }
    }
	
	/**
	 * Stops at the first permission not granted and returns false; returns true when all are
	 * granted, and also for an empty array. Activity.checkSelfPermission needs API level 23 or
	 * later.
	 */
	public boolean checkPermissions(String permissions[])  {
        boolean ret=true;
        for (int i=0; i<permissions.length;i++) {
                int result = this.checkSelfPermission(permissions[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                        ret=false;
                        break;    
                }
        } 
        return ret;
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same main_promo_san menu resource that onCreateContextMenu inflates, so both
        // selection methods see the same item ids.
        getMenuInflater().inflate(R.menu.main_promo_san, menu);
        return true;
    }

	/**
	 * Every selection, even about or exit, first cancels the countdown and hides its views, so the
	 * automatic start cannot fire while a menu action is under way. initprom restarts the
	 * countdown only when okgo1 passes and no Promotions screen is active; okgo1 is checked again
	 * when the countdown ends. False is returned for each item, handled or not.
	 */
	@Override
	public boolean onMenuItemSelected(int featureID, MenuItem item) {
		//pause initializing promos counter
       	countDownAnimation.cancel();
		//Hide controls
		textView4.setVisibility(View.GONE);
	  	textView5.setVisibility(View.GONE);
       	switch (item.getItemId()) {
	        case R.id.action_settings:
	        	Intent i = new Intent(this, Preferencias.class);
	            startActivityForResult(i, 0);
	            break;
	        case R.id.about:
	        	Intent i2 = new Intent(this, AcercaDe.class);
	            startActivity(i2);
	            break;
	        case R.id.exit:
	        	new AlertDialog.Builder(this)
	        	// set message, title, and icon
	        	.setIcon(android.R.drawable.ic_dialog_alert)
	        	.setTitle(R.string.quit)
	        	.setMessage(R.string.really_quit)
	        	.setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {
	           	  //Yes
	        		public void onClick(DialogInterface dialog, int whichButton) {
	                	  //Exit
	        			finish();
	                	}
	                })
	        	.setNegativeButton(R.string.nom,  null)
	        	.show();
	        	break;
        // Restarts the same countdown rather than opening Promotions at once, so the launch still
        // goes through the checks in onCountDownEnd.
        case R.id.initprom:
	        	//IF PERMITTED
	        	if (security.okgo1(pref)) {
			        	if(!Promotions.active){
			        		countDownAnimation.start();
			        	} 		
	        	} else {
	        		Toast.makeText(getApplicationContext(),getResources().getText(R.string.devicenotactivated).toString(), Toast.LENGTH_SHORT).show();
	        	}
	        	break;
	       }	
		return false;
	}
	
	/**
	 * Mirrors onMenuItemSelected for the menu opened from textView3. The settings case also
	 * cancels FourClickTimer so its pending reset is dropped while Preferencias is open; the null
	 * check guards a call made before fourct has run.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		//pause initializing promos counter
       	countDownAnimation.cancel();
		//Hide controls
		textView4.setVisibility(View.GONE);
	  	textView5.setVisibility(View.GONE);
       	switch (item.getItemId()) {
	        case R.id.action_settings:
	        	if(FourClickTimer!=null) FourClickTimer.cancel();
	        	Intent i = new Intent(this, Preferencias.class);
	            startActivityForResult(i, 0);
	            break;
	        case R.id.about:
	        	Intent i2 = new Intent(this, AcercaDe.class);
	            startActivity(i2);
	            break;
	        case R.id.exit:
	        	new AlertDialog.Builder(this)
	        	// set message, title, and icon
	        	.setIcon(android.R.drawable.ic_dialog_alert)
	        	.setTitle(R.string.quit)
	        	.setMessage(R.string.really_quit)
	        	.setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {
	           	  //Yes
	        		public void onClick(DialogInterface dialog, int whichButton) {
	                	  //Exit
	        			finish();
	                	}
	                })
	        	.setNegativeButton(R.string.nom,  null)
	        	.show();
	        	break;
       case R.id.initprom:
	        	//IF PERMITTED
	        	if (security.okgo1(pref)) {
			        	if(!Promotions.active){
			        		countDownAnimation.start();
			        	} 		
	        	} else {
	        		Toast.makeText(getApplicationContext(),getResources().getText(R.string.devicenotactivated).toString(), Toast.LENGTH_SHORT).show();
	        	}
	        	break;
	       }	
		
		return false; 
	}
	
    /**
     * Inflates main_promo_san, so the context menu carries the same item ids that
     * onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.main_promo_san, menu);
  }

}
