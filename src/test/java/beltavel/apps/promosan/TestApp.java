package beltavel.apps.promosan;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's part, picked up by Robolectric by name in place of App: it installs the manifest's
 * content providers (Picasso's) before Application.onCreate, as Android does.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo info : pi.providers) {
                // Each provider is built through its no-argument constructor, by the class name
                // the manifest gives.
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                // attachInfo runs the provider's onCreate, and the registration lets its authority
                // resolve.
                provider.attachInfo(this, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (Exception e) {
            // Any failure stops the app instead of leaving a provider out.
            throw new RuntimeException(e);
        }
        super.onCreate();
    }
}
