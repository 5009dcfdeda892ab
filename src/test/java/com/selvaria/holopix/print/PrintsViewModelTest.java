/*
 * The first test fills the view model's maps by hand and then checks the refresh methods, with no
 * server involved. The second test starts the local server, signs in, and then waits on the view
 * model's network calls.
 */
package com.selvaria.holopix.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.util.NetworkState;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The prints shop's shared state: the cart is built from the customized prints that have a
 * quantity, and against the replacement server a saved address becomes the selection while a
 * payment is never taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PrintsViewModelTest {

    @Test
    public void cartKeepsPrintsWithQuantity() {
        PrintsViewModel viewModel = new PrintsViewModel(RuntimeEnvironment.getApplication());
        Post post = new Post();
        post.setId("p1");
        viewModel.getAddPhotoPostList().add(post);
        // Both prints use one post in different sizes and are stored under their own keys; the
        // regular print's quantity of 0 keeps it out of the cart.
        PrintsModel large = new PrintsModel(post, PrintSize.SIZE_16X9, 2, Orientation.LANDSCAPE);
        PrintsModel regular = new PrintsModel(post, PrintSize.SIZE_8X45, 0, Orientation.LANDSCAPE);
        viewModel.getCustomizePrintsModelList().put(large.getKey(), large);
        viewModel.getCustomizePrintsModelList().put(regular.getKey(), regular);

        viewModel.refreshFinalCartList();
        assertEquals(1, viewModel.getFinalCartPrintsModelList().size());
        // 2 large prints at getPrice16x9 each; the quantity-0 print adds nothing.
        assertEquals(2 * viewModel.getPrice16x9(), viewModel.getTotalPrice(), 0.001);

        // Back on the add-photo screen the cart's post is selected once; the customize screen then
        // starts from the cart's quantities.
        viewModel.getAddPhotoPostList().clear();
        viewModel.getCustomizePrintsModelList().clear();
        // With both maps cleared, these refreshes can only rebuild from the final cart, so the one
        // post and its quantity of 2 come back.
        viewModel.refreshAddPhotoPostList();
        viewModel.refreshCustomizeCartList();
        assertEquals(1, viewModel.getAddPhotoPostList().size());
        assertEquals(2, viewModel.getCustomizePrintsModelList().get(large.getKey()).getQuantity());
    }

    @Test
    public void savedAddressIsSelectedButPaymentNeverCompletes() throws Exception {
        // Only this test needs the server; finally stops it even when an assertion fails.
        Main.start(4000);
        try {
            AppLauncher launcher = new AppLauncher();
            launcher.start(null);
            SignInTest.signIn(launcher);
            PrintsViewModel viewModel = new PrintsViewModel((Application) launcher.top().getApplicationContext());

            viewModel.addShippingAddress(new PrintsAddress("", "Ada Tester", "1 Main St", "", "Springfield", "IL", "62701", false));
            // The saved address has to reach SUCCESS before customer data is fetched, or there
            // would be nothing to select.
            await(() -> viewModel.getCustomerDataMutation().getValue() == NetworkState.SUCCESS);
            viewModel.getCustomerData();
            // getNetworkRequestPending marks the end of the fetch; the selected address is checked
            // only after that.
            await(() -> !viewModel.getNetworkRequestPending());
            assertEquals(NetworkState.SUCCESS, viewModel.getCustomerDataMutation().getValue());
            assertEquals("Ada Tester", viewModel.getCurrentSelectedAddress().getName());

            Post post = new Post();
            post.setId("p1");
            post.setThumb_url("http://localhost:4000/p1.jpg");
            post.setThumb_quad_url("http://localhost:4000/p1-quad.jpg");
            PrintsModel print = new PrintsModel(post, PrintSize.SIZE_8X45, 1, Orientation.PORTRAIT);
            viewModel.getFinalCartPrintsModelList().put(print.getKey(), print);
            // The print is put straight into the final cart, so the payment intent is requested
            // for one portrait regular print.
            viewModel.createPaymentIntent();
            await(() -> !viewModel.getNetworkRequestPending());
            // The request ends in ERROR, and no invoice is kept.
            assertEquals(NetworkState.ERROR, viewModel.getPaymentIntentMutation().getValue());
            assertNull(viewModel.getInvoice());
        } finally {
            Main.stop();
        }
    }

    /**
     * Deadline of 180 s (180_000_000_000 ns); each round idles the main looper so main-thread
     * callbacks run, then sleeps 50 ms so background threads can progress, and the last check
     * fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Bounded by the clock, not by rounds, as LeiaLoftLoginTest.await (no launcher here).
        for (long end = System.nanoTime() + 180_000_000_000L; System.nanoTime() < end && !done.getAsBoolean(); ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
