/*
 * Asks for a technician key in a modal dialog, then shows the settings from the settings XML in a
 * fragment. The accept handler stores in a static flag whether the typed text matched, and only
 * then swaps in the fragment, which reads that flag and locks the "techmain" subscreen when the
 * key was wrong or empty.
 */
package beltavel.apps.promosan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

@SuppressWarnings ("deprecation")
public class Preferencias extends PreferenceActivity {
	private static PreferenceScreen techmain;
	// Shared between the activity and its static fragment class. It must be set before the
	// fragment's onCreate runs, and the accept handler ensures this by committing the fragment
	// afterwards.
	private static boolean okpswdtech=false;
	
	SharedPreferences pref;
    
	@Override
	@SuppressWarnings("all")
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref= this.getSharedPreferences("beltavel.apps.pricev_preferences",MODE_PRIVATE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                                            WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LinearLayout lila1= new LinearLayout(this);
        lila1.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        // The password variation masks the text, and the caps flag asks the keyboard for
        // upper-case letters, since the comparison below is case-sensitive.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        input.setHeight(48);
        input.setHint(getResources().getString(R.string.enterpassword));
    	lila1.addView(input);
        alert.setView(lila1);
        // The dialog cannot be cancelled, so the accept button is the only way to reach the
        // settings fragment.
        alert.setCancelable(false);
        alert.setIcon(R.drawable.policeface);
        alert.setTitle("CLAVE DE TECNICO");
        alert.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	
	            	   // Empty input and a mismatch both leave the flag false, so the technician
	            	   // section stays locked.
	            	   if(input.getText().toString().length()!=0) {
	            		   if(input.getText().toString().equals("TECHNICIAN_PASSWORD")) okpswdtech=true;
	            		    else okpswdtech=false;
	            	   }
	            	   else okpswdtech=false;
	            	   
	                   getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferenciasFragment()).commit();	                                             
	                                             
	            }                    
                
	        });

	     alert.show(); 
        
	}
	
	public static class PreferenciasFragment extends PreferenceFragment{
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.settings);  
	        techmain=(PreferenceScreen) findPreference("techmain");
	        // Disabling the subscreen stops it from opening, and setShouldDisableView also draws
	        // it greyed out.
	        if(!okpswdtech) {
	        	 techmain.setEnabled(false);
	        	 techmain.setShouldDisableView(true);
	        }
	    }
	}

}
