/*
 * Checks that the travel control screen shows or hides its permission-gated rows according to the
 * logged-in account's switch list, and what each row click starts. Each test logs an account in
 * before building the activity, because the expected rows depend on that account. With one account
 * every gated row is visible and rows open their container pages. With the other the gated rows
 * are GONE, and a gated click shows a permission dialog instead of starting anything.
 */
package com.garlario.travel.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.travel.view.ControlActivity;
import com.garlario.travel.vue.view.VueRouteViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Travel control (job 1): rows by the switch list, each row's page, the permission dialog. */
@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {
    /**
     * Rows whose visibility follows the switch list: VISIBLE for the account with every switch,
     * GONE for the one without them.
     */
    private static final int[] GATED = {R.id.rel_position, R.id.rel_staff, R.id.rel_depart, R.id.rel_out_apply,
            R.id.rel_out_approval, R.id.rel_check_work_manager, R.id.rel_chuchai_signed};

    /**
     * Login has to happen before the activity is built, since the visibility asserted right after
     * setup depends on the logged-in account.
     */
    private ControlActivity open(String account) {
        TestServer.start();
        TestServer.login(account, "123456");
        // as the main screen's grid starts it (MainPresenter.isApprovalAndWipe)
        return Robolectric.buildActivity(ControlActivity.class, new Intent().putExtra("enterTitle", "差旅管控")).setup().get();
    }

    /**
     * Returns the intent the click started, or null when the click started nothing; the second
     * test relies on that null.
     */
    private static Intent click(ControlActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void allSwitches_rowsShownAndOpenTheirPages() {
        ControlActivity activity = open("zhangsan");
        assertEquals("加拉里奥科技有限公司", ((TextView) activity.findViewById(R.id.company_name)).getText().toString());
        for (int id : GATED) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        Intent receipt = click(activity, R.id.rel_receipt);
        assertEquals(VueRouteViewActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(URLConfig.MyInvoice, receipt.getStringExtra("startUrl"));
        // The container's title goes under the key "enterTilte", unlike the "enterTitle" key this
        // screen is opened with.
        assertEquals("报销凭证", receipt.getStringExtra("enterTilte"));
        assertEquals(URLConfig.MyAccountUrl, click(activity, R.id.rel_wipe).getStringExtra("startUrl"));
    }

    @Test
    public void missingSwitches_rowsHiddenAndGatedRowShowsDialog() {
        ControlActivity activity = open("lisi");
        for (int id : GATED) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // no Myreimbursement: the dialog names the module and nothing opens
        assertNull(click(activity, R.id.rel_wipe));
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("我的报销", ((TextView) dialog.findViewById(R.id.tv_permission_title)).getText().toString());
        // The test waits for the dialog to close after submit before clicking the map row, so the
        // next started intent belongs to that click.
        dialog.findViewById(R.id.btn_permission_submit).performClick();
        TestServer.waitFor(() -> !dialog.isShowing());
        // manager_map is an instance field, so a URLConfig is built to read it, unlike the static
        // MyInvoice and MyAccountUrl.
        assertEquals(new URLConfig().manager_map, click(activity, R.id.rel_map).getStringExtra("startUrl"));
    }
}
