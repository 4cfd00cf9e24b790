/*
 * Locks the given activity to landscape or portrait and returns a ScreenVars holding the chosen
 * orientation and the current display size in pixels, stored both as floats and as ints.
 */
package beltavel.apps.promosan;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

import beltavel.apps.beans.ScreenVars;

public class ScreenSetGet {
    Activity lact;
    DisplayMetrics ldm;
    ScreenVars scvsdata;
    final int delay1=1000;
    
    
    ScreenSetGet(Activity act) {
    	this.lact=act;
    }
    
    public ScreenVars SetScreenOrientation(String orientacion) {
    	// Each call builds a fresh ScreenVars and replaces the one kept in the field.
    	scvsdata=new ScreenVars(0.0F, 0.0F, 0, 0, 0);
    	// Only the exact upper-case "HORIZONTAL" picks landscape. Any other string, such as
    	// "horizontal", falls through to portrait, and null throws.
    	if(orientacion.equals("HORIZONTAL"))
   	    {
   	    lact.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
   	    this.ldm = lact.getResources().getDisplayMetrics();
   	    scvsdata.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
   	    }
   	    else
 	    {
 	      lact.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 	      this.ldm = lact.getResources().getDisplayMetrics();
 	     scvsdata.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 	     }
    	scvsdata.setFwidth((float) this.ldm.widthPixels);
    	scvsdata.setFheight((float) this.ldm.heightPixels);
    	scvsdata.setIwidth(this.ldm.widthPixels);
    	scvsdata.setIheight(this.ldm.heightPixels);
    	return scvsdata;
    }

}
