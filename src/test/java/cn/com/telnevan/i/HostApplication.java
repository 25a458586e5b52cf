package cn.com.telnevan.i;

import com.facebook.soloader.SoLoader;

import cn.com.telnevan.i.base.BaseApplication;

/**
 * The host's part under Robolectric: the JVM has no native-library folder for SoLoader to scan, so it is put in its
 * test mode before the app's own onCreate runs all of its initialisation.
 */
public class HostApplication extends BaseApplication {
    @Override
    public void onCreate() {
        // Order matters: test mode is set before super.onCreate(), so the initialisation it runs
        // finds SoLoader already switched.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
