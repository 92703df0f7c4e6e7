/*
 * Runs the same checks against GuideActivity and WalActivity, each launched through the intent its
 * manifest launcher entry resolves to. Each test calls open() first, which builds a controller and
 * drives the screen to resumed, then taps buttons and checks the page number, the background image
 * and which buttons show. The interstitial stub answers every load with a failure posted to the
 * main looper, so a page turn that waits for that callback only happens after runLooper(). The
 * banner is replaced by RecordingAdView, whose shared call list records what the screen asks of
 * it.
 */
package com.selsalin.tipsmonopolyplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/** The jobs of both screens, each screen started from its launcher entry. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = ScreenTest.RecordingAdView.class)
public class ScreenTest {

    /**
     * Index is the page number, so assertPage only accepts pages 0 to 5; any other page throws
     * ArrayIndexOutOfBoundsException rather than failing an assertion.
     */
    private static final int[] ATLAS = {R.drawable.atlas1, R.drawable.atlas2, R.drawable.atlas3,
            R.drawable.atlas4, R.drawable.atlas5, R.drawable.atlas6};

    /** Records what a screen asks of its banner. */
    @Implements(AdView.class)
    public static class RecordingAdView extends ShadowView {
        /**
         * Static, so it is shared by every test and both screens; open() clears it, and any calls
         * made before that are lost.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        public void loadAd(AdRequest request) {
            calls.add("load");
        }

        @Implementation
        public void pause() {
            calls.add("pause");
        }

        @Implementation
        public void resume() {
            calls.add("resume");
        }

        @Implementation
        public void destroy() {
            calls.add("destroy");
        }
    }

    /**
     * "{0}" names each run after the screen class, so a failure shows which screen broke.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[] {GuideActivity.class}, new Object[] {WalActivity.class});
    }

    private final Class<? extends AppCompatActivity> screen;
    private ActivityController<? extends AppCompatActivity> controller;
    private AppCompatActivity activity;

    public ScreenTest(Class<? extends AppCompatActivity> screen) {
        this.screen = screen;
    }

    /** Starts the screen as the launcher does, from its MAIN/LAUNCHER entry in the manifest. */
    private void open() {
        // Cleared here because the list outlives each test.
        RecordingAdView.calls.clear();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // JUnit makes a new instance for each test, so controller is null here; if no entry
        // matches the screen, it stays null and the assert below fails.
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(screen.getName())) {
                // setClassName aims the launcher intent at the matched entry, so the activity
                // receives the same intent a launcher would send.
                controller = Robolectric.buildActivity(screen,
                        launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name));
            }
        }
        assertNotNull("no launcher entry for " + screen.getName(), controller);
        // setup() runs create, start, resume and making the screen visible, so the banner's load
        // and resume happen before open() returns.
        activity = controller.setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void tap(int id) {
        // performClick returns true only when the view has a click listener, so a button without
        // one fails here, whatever its visibility.
        assertTrue(view(id).performClick());
    }

    /** Lets the main looper run, which delivers any interstitial callback. */
    private static void runLooper() {
        // Runs tasks already posted, such as the stub InterstitialAd's onAdFailedToLoad, which a
        // page turn may be waiting for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPage(int page) {
        assertEquals(String.valueOf(page), ((TextView) view(R.id.textView)).getText().toString());
        // getDrawable builds a new Drawable on each call, so the check compares the shared
        // constant state of the same resource.
        assertSame(activity.getDrawable(ATLAS[page]).getConstantState(),
                view(R.id.imgAsset).getBackground().getConstantState());
    }

    private void assertShown(int id, boolean shown) {
        // A hidden button must be INVISIBLE; GONE fails here.
        assertEquals(shown ? View.VISIBLE : View.INVISIBLE, view(id).getVisibility());
    }

    /** Taps next from page 0 to 5, letting each turn that waits for an ad have its callback. */
    private void toLastPage() {
        for (int page = 0; page < 5; page++) {
            tap(R.id.btnNext);
            // Taps from pages 0, 2 and 4 wait for the ad: from page 0 the screen turns to 1 only
            // after the looper runs.
            if (page % 2 == 0) {
                runLooper();
            }
        }
        assertPage(5);
    }

    @Test
    public void opensFullScreenOnFirstPage() {
        open();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // Masking keeps only the fullscreen bit, so other window flags do not affect the check.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(null, activity.getSupportActionBar());
        assertPage(0);
        assertShown(R.id.btnBack, false);
        assertShown(R.id.btnRate, false);
        assertShown(R.id.btnNext, true);
        // Setup must ask the banner for exactly one load, then a resume, and no pause.
        assertEquals(Arrays.asList("load", "resume"), RecordingAdView.calls);
    }

    @Test
    public void nextTurnsForwardAtOnceOrAfterTheAd() {
        open();
        for (int page = 0; page < 5; page++) {
            tap(R.id.btnNext);
            if (page % 2 == 0) {
                // 0, 2 and 4 stay put until the ad's callback comes.
                assertPage(page);
                runLooper();
            }
            assertPage(page + 1);
            assertShown(R.id.btnBack, true);
            assertShown(R.id.btnNext, page < 4);
            // Rate shows only on page 5, reached from page 4, where next hides.
            assertShown(R.id.btnRate, page == 4);
        }
    }

    @Test
    public void backTurnsToFirstPageAndStopsThere() {
        open();
        toLastPage();

        tap(R.id.btnBack);
        assertPage(4);
        assertShown(R.id.btnNext, true);
        assertShown(R.id.btnRate, false);

        // 4 to 3 waits for the ad, unlike 5 to 4 above.
        tap(R.id.btnBack);
        assertPage(4);
        runLooper();
        assertPage(3);

        tap(R.id.btnBack);
        assertPage(2);

        // 2 to 1 turns at once, and the callback of the ad it asks for leaves page 1.
        tap(R.id.btnBack);
        assertPage(1);
        runLooper();
        assertPage(1);

        tap(R.id.btnBack);
        assertPage(1);
        assertShown(R.id.btnBack, true);
        runLooper();
        assertPage(0);
        assertShown(R.id.btnBack, false);

        // Back is invisible on page 0 but still clickable, since performClick ignores visibility;
        // the page must stay at 0 even after the looper runs.
        tap(R.id.btnBack);
        runLooper();
        assertPage(0);
    }

    @Test
    public void rateOpensTheStoreListing() {
        open();
        toLastPage();
        tap(R.id.btnRate);
        // Null if the tap started nothing, which makes the next line throw.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=com.selsalin.tipsmonopolyplus"), started.getData());
    }

    @Test
    public void bannerFollowsTheScreen() {
        open();
        // Drops setup's load and resume so only the lifecycle calls below are compared.
        RecordingAdView.calls.clear();
        controller.pause();
        controller.resume();
        // stop() asks nothing of the banner, so only pause and destroy follow.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), RecordingAdView.calls);
    }
}
