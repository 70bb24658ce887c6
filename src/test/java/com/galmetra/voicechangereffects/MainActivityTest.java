/*
 * Robolectric tests of the home screen. Each one starts MainActivity through home(), so the
 * manifest's launch entry is checked as well. The tests cover the buttons, banner and permission
 * request made on start, closing when the first permission is refused, which screen each button
 * opens, and how the stub interstitial lets a tap run straight through its closing callback.
 */
package com.galmetra.voicechangereffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.galmetra.voicechangereffects.View.PlayListActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Asserts that the launch intent names MainActivity before building it, so a manifest that
     * points elsewhere fails every test in this class.
     */
    private static MainActivity home() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void launcherOpensHomeWithButtonsBannerAndPermissionRequest() {
        MainActivity activity = home();
        for (int id : new int[]{R.id.start, R.id.mycreation, R.id.openfile, R.id.moreapps}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // request is the stub AdView's field, which is non-null only after loadAd has run during
        // setup.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // Only the request code and the number of permissions are pinned, not which permissions
        // they are.
        assertEquals(6, request.requestedPermissions.length);
    }

    @Test
    public void firstPermissionDeniedOrNoAnswerClosesHome() {
        MainActivity denied = home();
        // The first result is denied and the second granted, yet the activity still finishes: a
        // later grant does not keep it open.
        denied.onRequestPermissionsResult(1, new String[]{"a", "b"},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(denied.isFinishing());
        assertEquals("This permission is necessary for App to work properly,Please allow permission",
                ShadowToast.getTextOfLatestToast());

        MainActivity unanswered = home();
        // An empty result array, as Android gives when the request is interrupted, also finishes
        // the activity.
        unanswered.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(unanswered.isFinishing());

        MainActivity granted = home();
        granted.onRequestPermissionsResult(1, new String[]{"a"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(granted.isFinishing());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = home();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.start).performClick();
        // getNextStartedActivity takes the oldest started intent off the queue, so each check sees
        // only the intent from the click just made.
        assertEquals(Splash_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.mycreation).performClick();
        assertEquals(Show_Save_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.openfile).performClick();
        assertEquals(PlayListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.moreapps).performClick();
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // moreapps starts no screen of the app: it sends a VIEW intent, and the URI is compared as
        // an exact string.
        assertEquals("https://play.google.com/store/apps/developer?id=", store.getDataString());
    }

    @Test
    public void loadedAdRunsTheButtonWhenItCloses() {
        MainActivity activity = home();
        ShadowActivity shadow = shadowOf(activity);
        // With the stub interstitial, loadAd marks the ad loaded at once and show() calls
        // onAdClosed synchronously, so the screen has already started when performClick returns.
        activity.findViewById(R.id.openfile).performClick();
        assertEquals(3, activity.pendingAction);
        assertEquals(PlayListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // the ad has been shown, so the next tap runs at once and asks for a new ad
        activity.findViewById(R.id.mycreation).performClick();
        // The second tap leaves pendingAction at the value the first tap set, yet still starts its
        // own screen.
        assertEquals(3, activity.pendingAction);
        assertEquals(Show_Save_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
