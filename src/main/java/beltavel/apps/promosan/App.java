package beltavel.apps.promosan;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own (rutinas_comunicacion).
 */
public class App extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// This is null until onCreate runs, so code that reads it earlier gets null.
		context = getApplicationContext();
	}
}
