/*
 * Runs the prank's main screen. When online, it shows a Facebook banner. The prank button
 * schedules PrankRunnable after the number of seconds typed by the user, then sends the user to
 * the home screen. When the delay ends, PrankRunnable starts Service, tries to load a Facebook
 * interstitial, and finishes the activity. Each onStart stops Service if it is running, so coming
 * back to this screen ends the prank. The stop button finishes the activity and exits the process
 * once its AdMob interstitial is closed or fails to load.
 */
package ri.mega.antinphonescreen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Implementing the listener lets the Facebook interstitial created in PrankRunnable report to this
 * activity, and onAdLoaded shows it.
 */
public class MainActivity extends AppCompatActivity implements InterstitialAdListener {


    ImageView stop;
    public String choice = null;
    /**
     * Null until PrankRunnable runs while online.
     */
    private InterstitialAd interstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_timer);


        RelativeLayout adViewContainer_Banner = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);

        // When offline, no AdView is created and the container is hidden.
        if (isOnline()) {

            adViewContainer_Banner.setVisibility(View.VISIBLE);

            AdView adView = new AdView(this,
                    Glob.fb_Banner, AdSize.BANNER_320_50);

            adViewContainer_Banner.addView(adView);

            adView.loadAd();

        } else {

            adViewContainer_Banner.setVisibility(View.GONE);
        }

        stop = (ImageView) findViewById(R.id.stop);
        ImageView prank = (ImageView) findViewById(R.id.prank);

        prank.setOnClickListener(new DelayedPrankListener(new PrankRunnable()));
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is called before the ad is requested, but the activity is still used as
                // the ad's context.
                finish();

                final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(
                        MainActivity.this);

                interstitialAd.setAdUnitId(Glob.Interstitial);

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                        .build();

                interstitialAd.loadAd(adRequest);
                // loadAd works asynchronously, so the listener's onAdLoaded is where the ad is
                // normally shown once loading completes.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                }

                interstitialAd.setAdListener(new AdListener() {

                    public void onAdLoaded() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        System.exit(0);
                    }

                    // The process exits once the ad is closed or could not load.
                    public void onAdClosed() {
                        System.exit(0);
                    }
                });
            }

        });
    }

    @Override
    protected void onStart() {

        // This runs on every start, so returning to this screen stops a running Service.
        if (isMyServiceRunning(Service.class)) {
            stopService(new Intent(MainActivity.this, Service.class));
        }

        super.onStart();

    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // A service matches when its fully qualified class name equals the one passed in.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Unlike the version in Exit, this one has no try/catch, so exceptions from the system service
     * reach the caller.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    class DelayedPrankListener implements View.OnClickListener {
        private final Runnable prankRunnable;
        DelayedPrankListener(Runnable runnable) {
            prankRunnable = runnable;
        }
        @Override
        public void onClick(View v) {
            EditText delay = (EditText) findViewById(R.id.delay);
            // An empty field is written back as "0" so parseInt gets a number; non-numeric text
            // makes parseInt throw NumberFormatException.
            if (delay.getText().toString().equals("")) {
                delay.setText("0");
            }
            // Seconds are turned into milliseconds, so "5" becomes 5000 ms; values above 2147483
            // overflow the int product.
            new Handler().postDelayed(prankRunnable, Integer.parseInt(delay
                    .getText().toString()) * 1000);
            // The launcher comes to the front while the delayed runnable waits on the Handler
            // created here.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            MainActivity.this.startActivity(startMain);
        }
    }
    class PrankRunnable implements Runnable {
        @Override
        public void run() {
            // Service is started first, so when offline only the Service starts before the
            // activity finishes.
            startService(new Intent(MainActivity.this, Service.class));
            if (isOnline()) {

                interstitial = new InterstitialAd(MainActivity.this, Glob.fb_Intestitial);

                interstitial.setAdListener(MainActivity.this);


                interstitial.loadAd();

                if (interstitial != null && interstitial.isAdLoaded()) {
                    interstitial.show();
                }
            }
            // finish runs right after loadAd without waiting for the ad; onAdLoaded may still show
            // it later.
            finish();
        }
    }
    // Back opens the exit prompt, which stays above this screen.
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainActivity.this, Exit.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // This is the only Facebook callback that acts: it shows the interstitial once it reports
        // as loaded, and the other callbacks are empty.
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
        }
        // Ad loaded callback
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback

    }
}
