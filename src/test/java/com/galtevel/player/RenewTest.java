/*
 * Robolectric tests for the renewal path: MainActivity shows a renew dialog when the stored
 * message is close to expiry, the dialog's button opens RenewProductActivity, and picking a
 * product sends an order to the backend stub. The first two tests call storeCode and
 * downloadChannels from AppTest first, so MainActivity starts with a stored code, an applied entry
 * and downloaded channels. waitUntil then runs the main looper while the app's requests finish on
 * other threads. The last test calls the private isRenewNear through reflection to pin down the
 * day range it accepts.
 */
package com.galtevel.player;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevel.player.pay.PayRenewInfo;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.testing.AppTest;
import com.galtevel.player.util.PendingRenewDao;
import com.galtevel.playerqur.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RenewTest extends AppTest {
    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Waits until the dialog is showing and its text is filled, so callers never read an empty
     * renew text.
     */
    private static Dialog renewDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.renew_text_dialog).length() > 0);
        return ShadowDialog.getLatestDialog();
    }

    /** Jobs 13 and 14: 12 days left shows the stand-in's renew text and seller image; cancel closes it; next start its button opens the products, a pick answers unpaid. */
    @Test
    public void renewDialogLeadsToProductsAndUnpaidOrder() {
        storeCode("20250011");
        downloadChannels();
        // MainActivity checks this message when it starts; 12 lies inside the 0..30 range that
        // renewNearBounds covers, so the dialog shows.
        Preferences.putString2("active_msg", "Your code expires after 12 days");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = renewDialog();
        // The expected text is the stored message, a tab, then the backend URL with "renew"
        // appended, which ties the text to the applied entry.
        assertEquals("Your code expires after 12 days\t" + backend.url() + "renew", text(dialog.findViewById(R.id.renew_text_dialog)));
        ImageView image = dialog.findViewById(R.id.renew_imgview);
        // The seller image loads asynchronously after the dialog appears, so the test waits for
        // the drawable instead of checking it at once.
        waitUntil(() -> image.getDrawable() != null);
        dialog.findViewById(R.id.cannel_renew).performClick();
        assertFalse(dialog.isShowing());
        // The first activity is torn down before the second is built, so only one MainActivity
        // reacts at start.
        first.pause().stop().destroy();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog again = renewDialog();
        // A different Dialog object shows that every start builds a new dialog and does not reshow
        // the cancelled one.
        assertTrue(again != dialog);
        again.findViewById(R.id.renew_button).performClick();
        assertFalse(again.isShowing());
        // getNextStartedActivity consumes the intent, and the intent is passed on to build the
        // product screen.
        Intent next = shadowOf(second.get()).getNextStartedActivity();
        assertEquals(RenewProductActivity.class.getName(), next.getComponent().getClassName());
        second.pause().stop().destroy();
        RenewProductActivity renew = Robolectric.buildActivity(RenewProductActivity.class, next).setup().get();
        ListView products = renew.findViewById(R.id.renew_products);
        // The product list loads from the backend, so the test waits until it holds both entries.
        waitUntil(() -> products.getCount() == 2);
        assertEquals("1 month  9.99 EUR", products.getItemAtPosition(0));
        // The order count is read before the click because the backend lives for the whole class,
        // and orders from earlier tests stay in it.
        int orders = backend.orders().size();
        // Clicks position 1, the second product; the view and id arguments do not affect this
        // assertion.
        products.performItemClick(null, 1, 0);
        TextView result = renew.findViewById(R.id.renew_result);
        waitUntil(() -> result.length() > 0);
        assertEquals("unpaid", text(result));
        assertEquals(orders + 1, backend.orders().size());
        // The answered order must leave no pending renewal stored.
        assertTrue(PendingRenewDao.getAll().isEmpty());
    }

    /** Job 14: a renewal that could not be sent is resent by the main screen at its start and dropped once answered. */
    @Test
    public void pendingRenewIsResentAtStart() {
        storeCode("20250011");
        downloadChannels();
        PayRenewInfo info = new PayRenewInfo();
        info.activeCode = "20250011";
        info.productId = "m1";
        info.orderId = "pending-order-1";
        // Queues a renewal as if it could not be sent; MainActivity finds it when it starts.
        PendingRenewDao.add(info);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // An empty queue shows that the entry was sent and answered; the next line checks that the
        // backend received that order id.
        waitUntil(() -> PendingRenewDao.getAll().isEmpty());
        assertTrue(backend.orders().contains("pending-order-1"));
        main.pause().stop().destroy();
    }

    /** Rule: the renew check runs for 0..30 days left in an "after N days" message, and not outside or without one. */
    @Test
    public void renewNearBounds() throws Exception {
        // isRenewNear is private, so it is looked up by its String parameter and made accessible.
        Method near = MainActivity.class.getDeclaredMethod("isRenewNear", String.class);
        near.setAccessible(true);
        // get() without setup creates the activity but runs no lifecycle, so no requests start;
        // the method only needs an instance.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        String[] yes = {"expires after 0 days", "expires after 30 days", "after 7 days"};
        // 31 and -1 sit just outside the range, the empty string has no message, "30 days" lacks
        // "after", and "after 30" lacks "days".
        String[] no = {"expires after 31 days", "expires after -1 days", "", "30 days", "after 30"};
        for (String msg : yes) {
            // The message is passed as the assertion text so that a failure names the input.
            assertTrue(msg, (Boolean) near.invoke(main, msg));
        }
        for (String msg : no) {
            assertFalse(msg, (Boolean) near.invoke(main, msg));
        }
    }
}
