/*
 * Keeps one interstitial ad for the whole process. It creates and loads the ad when the process
 * starts, and loads a fresh one each time an ad is closed. Screens reach it through getInstance()
 * and call showAd(). Each screen also sets screenindex, so that when an ad closes, sendbrodcast()
 * sends the action for that screen and the screen's receiver can carry on. isOpen stays true while
 * an ad is showing or the user has left through it, and it blocks a second show.
 */
package landeVo.newlatest20161718;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class App extends Application {

    public InterstitialAd interstitial;
    /**
     * Assigned only in onCreate, so getInstance() returns null until the Application has been
     * created.
     */
    private static App app;
    public static boolean isOpen = false;
    public static String ONSHOWADBRODCAST1 = "ShowAdBrodcast1";
    public static String ONSHOWADBRODCAST2 = "ShowAdBrodcast2";
    public static String ONSHOWADBRODCAST3 = "ShowAdBrodcast3";

    public static App getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Created once per process; requestAd() reloads this same object rather than replacing it.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.l1));
        requestAd();
    }

    public void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("", "onAdLoaded");
            }

            public void onAdOpened() {
                super.onAdOpened();
                isOpen = true;
                Log.e("", "onAdOpened");
            }

            // Clears isOpen and starts loading the next ad before broadcasting, so the screen that
            // receives the broadcast can already find an ad loading for its next request.
            public void onAdClosed() {
                super.onAdClosed();
                isOpen = false;
                requestAd();
                Log.e("", "onAdClosed");
                sendbrodcast();
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("", "onAdFailedToLoad");
            }

            // Leaving the app through the ad also counts as open; only onAdClosed sets isOpen back
            // to false.
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e("", "onAdLeftApplication");
                isOpen = true;
            }
        });

    }

    /**
     * Shared by all screens and set by them; a value other than 1, 2 or 3 makes sendbrodcast()
     * send nothing.
     */
    public static int screenindex = 1;

    // Notifies the screen currently in front that the ad flow has finished
    public void sendbrodcast() {
        if (screenindex == 1) {
            sendBroadcast(new Intent(ONSHOWADBRODCAST1));
        } else if(screenindex == 2){
            sendBroadcast(new Intent(ONSHOWADBRODCAST2));
        }else if(screenindex == 3){
            sendBroadcast(new Intent(ONSHOWADBRODCAST3));
        }
    }

    public void showAd() {
        Log.e("", "interstitial.isLoaded()->" + interstitial.isLoaded());
        // Does nothing when no ad is loaded or one is already open, so no close callback and no
        // broadcast follow.
        if (interstitial.isLoaded() && !isOpen) {
            interstitial.show();
        }
    }
}
