/*
 * Home screen that shows a banner ad, asks at startup for storage, audio and settings permissions,
 * and sends four image buttons to their screens. Every tap goes through the interstitial ad. If an
 * ad is loaded, the tap's action number is stored in pendingAction and the ad is shown, and
 * onAdClosed later runs the matching navigation. If no ad is loaded, a fresh load is started for
 * the next tap and the navigation runs at once. If the first permission result comes back denied,
 * a toast is shown and the activity finishes.
 */
package com.galmetra.voicechangereffects;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galmetra.voicechangereffects.View.PlayListActivity;

public class MainActivity extends Activity implements View.OnClickListener {
    public ImageView start;
    public ImageView mycreation;
    public ImageView moreapps;
    public ImageView openfile;
    /**
     * Created once in onCreate and reused for every tap; it is reloaded whenever a tap finds no ad
     * ready.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    final int PERMISSION_ALL = 1;
    // Action to run once the interstitial ad is closed
    int pendingAction = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        // The fullscreen flag is applied after the layout is set and hides the status bar for this
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // bind attaches the click listeners before mInterstitialAd exists, yet onClick
        // dereferences it. This works because taps reach the main thread only after onCreate
        // returns.
        bind();

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // The interstitial is tied to the application context, and its unit id comes from a string
        // resource.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_key));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Values 1 to 4 match the cases in onClick: 1 my creations, 2 start, 3 open file,
                // 4 more apps. The initial value 0 matches no branch, so closing an ad then does
                // nothing.
                if (pendingAction == 1) {
                    mycreationcall();
                } else if (pendingAction == 2) {
                    startcall();
                } else if (pendingAction == 3) {

                    openfile();
                } else if (pendingAction == 4) {
                    Moreapps();
                }

            }
        });

    }

    private void bind() {

        start = (ImageView) findViewById(R.id.start);
        start.setOnClickListener(this);

        String[] PERMISSIONS = {
                permission.WRITE_EXTERNAL_STORAGE,
                permission.READ_EXTERNAL_STORAGE,
                permission.RECORD_AUDIO,
                permission.WRITE_SETTINGS,
                permission.MODIFY_AUDIO_SETTINGS,
                permission.ACCESS_NOTIFICATION_POLICY

        };


        // The request is skipped when every listed permission is already granted. The answer
        // arrives in onRequestPermissionsResult under PERMISSION_ALL.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        mycreation = (ImageView) findViewById(R.id.mycreation);
        mycreation.setOnClickListener(this);

        openfile = (ImageView) findViewById(R.id.openfile);
        openfile.setOnClickListener(this);
        moreapps = (ImageView) findViewById(R.id.moreapps);
        moreapps.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mycreation:
                // Example: with an ad loaded, a tap on mycreation stores 1 and shows the ad, and
                // Show_Save_Activity opens only when the ad closes. With no ad loaded, a new
                // request starts for the next tap and Show_Save_Activity opens now. The other
                // three cases follow the same pattern.
                if (mInterstitialAd.isLoaded()) {
                    pendingAction = 1;
                    mInterstitialAd.show();
                } else {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    mycreationcall();
                }
                break;
            case R.id.start:
                if (mInterstitialAd.isLoaded()) {
                    pendingAction = 2;
                    mInterstitialAd.show();
                } else {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    startcall();
                }
                break;
            case R.id.openfile:
                if (mInterstitialAd.isLoaded()) {
                    pendingAction = 3;
                    mInterstitialAd.show();
                } else {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    openfile();
                }
                break;
            case R.id.moreapps:
                if (mInterstitialAd.isLoaded()) {
                    pendingAction = 4;
                    mInterstitialAd.show();
                } else {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    Moreapps();
                }
                break;
        }
    }

    private void openfile() {


        Intent intent = new Intent(MainActivity.this, PlayListActivity.class);
        startActivity(intent);

    }

    private void mycreationcall() {

        Intent intent = new Intent(MainActivity.this, Show_Save_Activity.class);
        startActivity(intent);

    }

    private void startcall() {

        Intent intent = new Intent(MainActivity.this, Splash_Activity.class);
        startActivity(intent);

    }

    /**
     * The fixed URI is handed to whichever app handles ACTION_VIEW for it.
     */
    private void Moreapps() {
        String uri = "https://play.google.com/store/apps/developer?id=";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));

    }


    /**
     * Returns true below API 23 (M), where permissions are granted at install, and also when
     * context or permissions is null or empty. Otherwise it returns false at the first permission
     * that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }

            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ALL:
                // Only the first entry of grantResults is checked. The screen closes when that one
                // permission is denied or the request is cancelled, which gives an empty array;
                // later denials leave it open.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "This permission is necessary for App to work properly,Please allow permission", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

        }
    }
}
