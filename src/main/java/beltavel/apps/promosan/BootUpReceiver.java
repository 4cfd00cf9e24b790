/*
 * On each broadcast it receives, starts MainPromoSan unless the "autoexec" preference is false;
 * when the preference was never written, the default of true applies.
 */
package beltavel.apps.promosan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootUpReceiver extends BroadcastReceiver {
	SharedPreferences pref;
	@Override
	public void onReceive(Context context, Intent intent) {
		pref = context.getSharedPreferences("beltavel.apps.promosan_preferences",Context.MODE_PRIVATE);
		if (pref.getBoolean("autoexec", true)) {
			Intent i = new Intent(context,MainPromoSan.class);
			// The receiver's context is not an activity, so the launch needs a new task.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
