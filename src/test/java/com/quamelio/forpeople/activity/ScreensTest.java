/*
 * Drives each screen under Robolectric through its real views: build it to resumed, drain the main
 * looper, type into fields, click a button, then read the next started intent or the latest toast.
 * Each test gets a new Application, and its onCreate reinitializes Firebase, so every test starts
 * signed out, with no accounts and an empty data tree; Prefs also starts empty. Helpers return
 * short class names such as ".activity.MainActivity", or null when a tap started nothing.
 */
package com.quamelio.forpeople.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pixplicity.easyprefs.library.Prefs;
import com.quamelio.forpeople.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * setup() runs create, start, resume and visible; idling afterwards runs work the screen
     * posted to the main looper, such as database reads, before the test looks at it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Any id that is not a TextView fails with ClassCastException; EditText extends TextView, so
     * input fields work.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the texts into the views, in order, then taps the button: the screen it opened, or null. */
    private static String tap(Activity screen, int button, Object... idsAndTexts) {
        // Arguments come in pairs of view id then text; an odd count throws
        // ArrayIndexOutOfBoundsException on the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        // The click runs its listener at once; the idle then lets callbacks posted to the main
        // looper, such as Task completions, run before the started intent is read.
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This pops the oldest started intent off the queue, so a later call does not see it
        // again.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /**
     * signUp becomes the "type" extra, the flag SignInActivity reads to choose between creating an
     * account and signing in.
     */
    private static String signIn(boolean signUp, String email, String password) {
        return tap(open(SignInActivity.class, new Intent().putExtra("type", signUp)), R.id.signInBtn,
                R.id.emailField, email, R.id.passwordField, password);
    }

    /**
     * Compares the resource id the background drawable was loaded from with the selected drawable.
     */
    private static boolean selected(Activity screen, int option) {
        return shadowOf(screen.findViewById(option).getBackground()).getCreatedFromResId() == R.drawable.selected_background;
    }

    /**
     * The default given to getBooleanExtra is the opposite of the expected value, so a missing
     * extra fails instead of passing by accident.
     */
    @Test
    public void enterOpensSignInWithItsType() {
        EnterActivity enter = open(EnterActivity.class, null);
        for (boolean type : new boolean[]{false, true}) {
            enter.findViewById(type ? R.id.signUpBtn : R.id.signInBtn).performClick();
            Intent signIn = shadowOf(enter).getNextStartedActivity();
            assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
            assertEquals(type, signIn.getBooleanExtra("type", !type));
        }
    }

    /**
     * Sign-up leaves the new user signed in; signing in again must give the same uid, which shows
     * both calls reach one account.
     */
    @Test
    public void signUpThenSignInOpenTheProfile() {
        assertEquals(".activity.MainActivity", signIn(true, "anna@example.org", "secret1"));
        String uid = FirebaseAuth.getInstance().getUid();
        assertNotNull(uid);
        assertEquals(".activity.MainActivity", signIn(false, "anna@example.org", "secret1"));
        assertEquals(uid, FirebaseAuth.getInstance().getUid());
    }

    /**
     * After the opening sign-up, a wrong password, a second sign-up with the same e-mail and an
     * empty e-mail must each leave the form open; the repeated sign-up's toast is not checked.
     */
    @Test
    public void refusedOrEmptySignInStays() {
        signIn(true, "anna@example.org", "secret1");
        assertNull(signIn(false, "anna@example.org", "wrong"));
        // The toast carries the Auth exception's message unchanged.
        assertEquals("The password is invalid.", getTextOfLatestToast());
        assertNull(signIn(true, "anna@example.org", "secret1"));
        assertNull(signIn(false, "", "secret1"));
        assertEquals("Поле e-mail пустое!", getTextOfLatestToast());
    }

    /**
     * Opening is checked from the welcome screen, but closing uses fresh instances, because a tap
     * under Robolectric only records the intent and creates no activity.
     */
    @Test
    public void termsAndPrivacyOpenFromWelcomeAndBackClosesThem() {
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        assertEquals(".activity.TermsActivity", tap(welcome, R.id.termsBtn));
        assertEquals(".activity.PrivacyActivity", tap(welcome, R.id.privacyPolicyBtn));
        for (Activity screen : new Activity[]{open(TermsActivity.class, null), open(PrivacyActivity.class, null)}) {
            tap(screen, R.id.backBtn);
            assertTrue(screen.isFinishing());
        }
    }

    /**
     * Robolectric reports a connected active network by default, so the first tap takes the online
     * path; a null active network makes the connection check return false.
     */
    @Test
    public void acceptingRulesNeedsAConnection() {
        WelcomeActivity online = open(WelcomeActivity.class, null);
        assertEquals(".activity.MainActivity", tap(online, R.id.acceptRules));
        assertTrue(Prefs.getBoolean("rules_accepted", false));
        assertTrue(online.isFinishing());

        WelcomeActivity offline = open(WelcomeActivity.class, null);
        shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(".activity.ErrorActivity", tap(offline, R.id.acceptRules));
        // The online tap's true is still stored, so this passes only if the offline tap wrote
        // false over it.
        assertFalse(Prefs.getBoolean("rules_accepted", true));
        // The welcome screen stays open under the error screen, so closing the error returns to it
        // for a retry.
        assertFalse(offline.isFinishing());
        ErrorActivity error = open(ErrorActivity.class, null);
        tap(error, R.id.closeBtn);
        assertTrue(error.isFinishing());
    }

    /**
     * The reopened form must show each value without the spaces it was typed with, doubled ones
     * included.
     */
    @Test
    public void profileIsSavedTrimmedAndPrefillsTheForm() {
        assertEquals(".activity.GenderActivity", tap(open(MainActivity.class, null), R.id.nextBtn,
                R.id.nameField, "  Анна ", R.id.ageField, " 25 ", R.id.cityField, " Казань  "));
        MainActivity reopened = open(MainActivity.class, null);
        assertEquals("Анна", text(reopened, R.id.nameField));
        assertEquals("25", text(reopened, R.id.ageField));
        assertEquals("Казань", text(reopened, R.id.cityField));
    }

    /**
     * The name is filled, the age is only spaces and the city is left empty, so the age toast
     * shows that spaces count as blank and that age is checked before city.
     */
    @Test
    public void blankProfileFieldIsReportedInOrderAndNothingSaved() {
        assertNull(tap(open(MainActivity.class, null), R.id.nextBtn, R.id.nameField, "Анна", R.id.ageField, "   "));
        assertEquals("Поле возраст пустое!", getTextOfLatestToast());
        // An empty name on a fresh form shows that even the valid name was not stored.
        assertEquals("", text(open(MainActivity.class, null), R.id.nameField));
    }

    @Test
    public void chosenGenderIsStoredAndLetsSearchOpen() {
        // The sign-up completes immediately and signs the user in, so a uid exists before the
        // screen opens.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("anna@example.org", "secret1");
        // Built with create() only and not idled, the screen has not yet received its stored
        // choice, and a tap must start nothing.
        assertNull(tap(Robolectric.buildActivity(GenderActivity.class).create().get(), R.id.nextBtn)); // before the read
        GenderActivity screen = open(GenderActivity.class, null);
        assertNull(tap(screen, R.id.nextBtn));
        assertEquals("Укажите кого вы ищите!", getTextOfLatestToast());
        tap(screen, R.id.womanText);
        assertEquals(".activity.SearchActivity", tap(screen, R.id.nextBtn));
        // Reopening checks that the choice was written and is read back as the highlighted option.
        GenderActivity reopened = open(GenderActivity.class, null);
        assertTrue(selected(reopened, R.id.womanText));
        assertFalse(selected(reopened, R.id.manText));
    }

    @Test
    public void storedManIsHighlightedOnOpen() {
        // No one is signed in here, so getUid() is null and the concatenated path is
        // "/users/null"; the screen must reach that same node for the highlight to show.
        FirebaseDatabase.getInstance().getReference("/users/" + FirebaseAuth.getInstance().getUid()).child("lookFor").setValue("man");
        GenderActivity screen = open(GenderActivity.class, null);
        assertTrue(selected(screen, R.id.manText));
        assertFalse(selected(screen, R.id.womanText));
    }

    /**
     * Clearing the text before each wait means only a fresh write from the timer counts; each wait
     * polls up to 400 times with 10 ms sleeps, about four seconds, idling the looper so posted
     * updates land.
     */
    @Test
    public void searchCountsOnlineUntilCancelledOrStopped() throws Exception {
        SearchActivity search = open(SearchActivity.class, null);
        for (int tick = 0; tick < 2; tick++) {
            ((TextView) search.findViewById(R.id.onlineText)).setText("");
            for (int i = 0; i < 400 && text(search, R.id.onlineText).isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            int count = Integer.parseInt(text(search, R.id.onlineText));
            assertTrue(count >= 50 && count <= 999);
        }
        assertEquals(".activity.MainActivity", tap(search, R.id.cancelBtn));
        // timer is read directly from the package; cancel must clear it, and stopping a set-up
        // screen must clear it too.
        assertNull(search.timer);
        assertNull(Robolectric.buildActivity(SearchActivity.class).setup().stop().get().timer);
    }
}
