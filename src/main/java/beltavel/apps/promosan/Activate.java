/*
 * Lets the user type an activation code, asks for confirmation in a dialog, and checks the code
 * with Security against two values computed when the screen is created. A code that passes is
 * stored under "actcode" in the app's private preferences, and the screen then closes. A code that
 * fails, or an empty field, only shows the wrongkey message, and the screen stays open so the user
 * can try again. onCreate must run before the accept handler, because the check reads deviceuid
 * and encryptakey, which onCreate fills.
 */
package beltavel.apps.promosan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public class Activate extends Activity {

	EditText editText1;
	String deviceuid="";
	String encryptakey="";
	SharedPreferences pref;
	SharedPreferences.Editor prefed;
	Security security=new Security();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate);
		editText1 = findViewById(R.id.editText1);
		// Both values are computed once per activity instance and reused by every accept attempt;
		// deviceuid comes from generateDeviceId and encryptakey from gentrans.
		deviceuid=security.generateDeviceId();
		encryptakey=security.gentrans();
	}
	public void OnClickBtnCancel(View v) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden before finish so it is not left open after this screen
		// closes.
		imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		finish();
	}
	public void OnClickBtnAccept(View v) {
		// This preference file name is the one BootUpReceiver and LicRequest open, so "actcode"
		// lands in the same store they read.
		pref = getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
		if (editText1.getText().toString().length() != 0) {
			new AlertDialog.Builder(this)
	        .setIcon(R.drawable.policeface)
	        .setTitle(R.string.activatedev)
	        .setMessage(R.string.reallyactivate)
	        .setPositiveButton(R.string.activateuc, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	               	// The field is read again when the positive button is pressed, and that text
	               	// is what gets checked and saved.
	               	if  (security.valida_clave_ok(deviceuid,encryptakey,editText1.getText().toString())) {	        				
	        			prefed = pref.edit();
	        			prefed.putString("actcode", editText1.getText().toString());
	        			// commit writes synchronously, so the code is on disk before finish closes
	        			// the screen.
	        			prefed.commit();
	        	   		Toast.makeText(getApplicationContext(), getResources().getText(R.string.activationok).toString(), Toast.LENGTH_SHORT).show();
	        			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        			imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
	        			finish();
	        		} else {
	        	   		Toast.makeText(getApplicationContext(), getResources().getText(R.string.wrongkey).toString(), Toast.LENGTH_SHORT).show();
	        		}
	            }
	        })
	        .setNegativeButton(R.string.cancel, null)
	        .show();
		} else {
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.wrongkey).toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
