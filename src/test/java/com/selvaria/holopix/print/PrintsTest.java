package com.selvaria.holopix.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.PostEditTest;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.server.PaidBilling;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Prints are reached from the signed-in user's profile: the prints button checks the country (the
 * replacement server's geo-IP answer) and opens the cart, where a photo picked and customized shows
 * as a print; from the order, addresses are added and edited, and a card is refused (unpaid billing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PrintsTest {
    private AppLauncher mLauncher;

    @Before
    public void startServer() throws Exception {
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        if (mLauncher != null) SignInTest.signOut(mLauncher);
        System.clearProperty("server.country");
        Main.stop();
    }

    @Test
    public void profileReachesCartThroughCustomize() throws Exception {
        AppLauncher launcher = signedInWithPost();
        // Outside the US (by the server's geo-IP answer) the shop says where it ships; the user goes on anyway.
        System.setProperty("server.country", "GB");
        steps(launcher, "nav_profile", "profile_prints_button");
        String nonUs = launcher.top().getString(R.string.prints_non_us_message);
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().contains(nonUs));
        steps(launcher, "Continue anyway");
        addPrint(launcher);
        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts().contains("Size: 8 x 4.5"));
    }

    /**
     * From the order, the address book: a form with empty fields is refused with the form's own
     * messages; an address added shows in the list, and edited there it shows its new name.
     */
    @Test
    public void addressAddedEditedAndEmptyFieldRefused() throws Exception {
        AppLauncher launcher = signedInWithPost();
        steps(launcher, "nav_profile", "profile_prints_button");
        addPrint(launcher);
        steps(launcher, "continue_btn", "add_address_btn", "add_address_btn", "continue_btn");
        TextView name = launcher.top().findViewById(R.id.full_name_et);
        assertEquals(launcher.top().getString(R.string.valid_name), String.valueOf(name.getError()));
        steps(launcher, "full_name_et=Ada Tester", "street_1_et=1 Main St", "city_et=Springfield", "zipcode_et=62701",
                "continue_btn");
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().contains("Ada Tester"));
        steps(launcher, "edit_btn", "full_name_et=Ada Quill", "continue_btn");
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().contains("Ada Quill")
                && !launcher.visibleTexts().contains("Ada Tester"));
    }

    /** A card typed on the order's payment step is refused by the billing stand-in: none is saved. */
    @Test
    public void cardRefusedByBilling() throws Exception {
        AppLauncher launcher = signedInWithPost();
        orderWithCard(launcher);
        LeiaLoftLoginTest.await(launcher, () -> ShadowToast.getLatestToast() != null
                && "Abandoned".contentEquals(((TextView) ShadowToast.getLatestToast().getView()
                        .findViewById(R.id.antialias_toast_text)).getText()));
        steps(launcher, "back_btn");
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().contains("Add card"));
        assertFalse(launcher.visibleTexts().toString(), launcher.visibleTexts().toString().contains("4242"));
    }

    /**
     * With billing that pays (set by the test alone), an order placed through the cart, a card, an
     * address and Pay shows in the order history ("View order") as the server gives it back.
     */
    @Test
    @Config(shadows = {PaidBilling.ShadowStripe.class, PaidBilling.ShadowSetupIntent.class})
    public void paidOrderShowsInOrderHistory() throws Exception {
        AppLauncher launcher = signedInWithPost();
        orderWithCard(launcher);
        LeiaLoftLoginTest.await(launcher, () -> shows(launcher, R.id.prints_payment_methods_rv)
                && launcher.visibleTexts().toString().contains("4242"));
        steps(launcher, "continue_btn");
        LeiaLoftLoginTest.await(launcher, () -> shows(launcher, R.id.card_details_tv));
        steps(launcher, "add_address_btn", "add_address_btn", "full_name_et=Ada Tester", "street_1_et=1 Main St",
                "city_et=Springfield", "zipcode_et=62701", "continue_btn");
        LeiaLoftLoginTest.await(launcher, () -> shows(launcher, R.id.prints_address_rv)
                && launcher.visibleTexts().contains("Ada Tester"));
        steps(launcher, "continue_btn");
        LeiaLoftLoginTest.await(launcher, () -> shows(launcher, R.id.items_price_tv)
                && launcher.visibleTexts().contains("$14.99"));
        steps(launcher, "continue_btn", launcher.top().getString(R.string.view_order));
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().contains("Order #1"));
        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts().toString().contains("14.99"));
    }

    private static boolean shows(AppLauncher launcher, int id) {
        android.view.View view = launcher.top().findViewById(id);
        return view != null && view.isShown();
    }

    /** Signed in from the landing screen, with one post of the user's own. */
    private AppLauncher signedInWithPost() throws Exception {
        AppLauncher launcher = mLauncher = SignInTest.signedInHome();
        PostEditTest.createPost(launcher.top().getApplicationContext(), "Print me");
        return launcher;
    }

    /** From the cart: the user's post picked, one regular print of it, back to the cart. */
    private static void addPrint(AppLauncher launcher) throws InterruptedException {
        steps(launcher, "add_photo_btn", "profile_feed[0]", "next_btn", "regular_add_quantity_btn", "next_btn");
    }

    /** From the profile: a print in the cart, on to the order, and a card typed on its payment step. */
    private static void orderWithCard(AppLauncher launcher) throws InterruptedException {
        steps(launcher, "nav_profile", "profile_prints_button");
        addPrint(launcher);
        steps(launcher, "continue_btn", "add_payment_btn", "add_card_btn", "Card number=4242424242424242",
                "MM/YY=12/30", "CVC=123", "Postal code=62701", "continue_btn");
    }

    /** Each step as a person takes it: a second after the last, once its view is there. */
    static void steps(AppLauncher launcher, String... steps) throws InterruptedException {
        for (String step : steps) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            boolean[] done = {false};
            LeiaLoftLoginTest.await(launcher, () -> done[0] || (done[0] = tryStep(launcher, step)));
        }
    }

    private static boolean tryStep(AppLauncher launcher, String step) {
        try {
            launcher.act(step);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
