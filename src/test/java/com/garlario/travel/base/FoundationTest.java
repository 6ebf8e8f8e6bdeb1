/*
 * Robolectric tests of shared base code. They check that a screen's presenter is connected and its
 * call dialog routes both buttons, that SPUtils.get returns values typed like its default, and
 * that an adapter reuses a recycled row along with its holder.
 */
package com.garlario.travel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.mian.MainTag;
import com.garlario.travel.mian.adapter.ImageSecAdapter;
import com.garlario.travel.mian.model.GrideModel;
import com.garlario.travel.travel.view.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * BaseActivity: the loader hands the presenter its view and intent before the first click;
     * the make-call dialog routes cancel to the screen's onCancel and enter to the dialler.
     */
    @Test
    public void presenterIsWiredAndCallDialogRoutesButtons() {
        // setup() takes the Activity through create, start and resume, so the views and the
        // presenter exist before the clicks.
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // No switch list is stored, so the presenter answers every order row with the call dialog.
        activity.findViewById(R.id.rel_hotel_order).performClick();
        // getLatestDialog returns the dialog shown last, which is the one this click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(MainTag.APPROVALWIPEMSG2,
                ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
        // Cancel goes OrderActivity.onCancel → presenter.Cancle → view.dismissButtonDialog.
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());

        // The train row also has no switch list stored, so it opens a fresh call dialog.
        activity.findViewById(R.id.rel_train_order).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btn_dialog_enter).performClick();
        assertFalse(second.isShowing());
        // Robolectric records started Intents instead of launching them; this takes the one the
        // enter button sent.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills the dialler with the number, so it needs no call permission.
        assertEquals("tel:400-0000-000", dial.getDataString());
    }

    /**
     * SPUtils.get answers in the type of its default; absent model and switch list are null/empty.
     */
    @Test
    public void spUtilsGetIsTypedByTheDefault() {
        Context ctx = RuntimeEnvironment.getApplication();
        // An absent key gives back the default itself, in the default's type.
        assertEquals(Boolean.FALSE, SPUtils.get(ctx, "isLogin", false));
        assertEquals("", SPUtils.get(ctx, "userId", ""));
        SPUtils.put(ctx, "isLogin", true);
        SPUtils.put(ctx, "loginType", 1);
        SPUtils.put(ctx, "userId", "1001");
        assertEquals(Boolean.TRUE, SPUtils.get(ctx, "isLogin", false));
        // loginType was stored as an int, so the read returns Integer 1, which equals the boxed 1
        // here; a Long would not be equal.
        assertEquals(1, SPUtils.get(ctx, "loginType", 0));
        assertEquals("1001", SPUtils.get(ctx, "userId", ""));
        // Nothing has been stored as a model yet, so getModel gives null.
        assertNull(SPUtils.getModel(ctx));
        assertTrue(SPUtils.getSwitchListData(ctx, "1001", "zhangsan").isEmpty());
        SPUtils.putSwitchListData(ctx, "1001", "zhangsan", Arrays.asList("Hotel", "Train"));
        assertEquals(Arrays.asList("Hotel", "Train"), SPUtils.getSwitchListData(ctx, "1001", "zhangsan"));
        // Reading with another id and name (1002, lisi) finds nothing of what was stored for 1001
        // and zhangsan.
        assertTrue(SPUtils.getSwitchListData(ctx, "1002", "lisi").isEmpty());
    }

    /**
     * HolderAdapter builds a row and its holder once and reuses both for a recycled row.
     */
    @Test
    public void holderAdapterReusesTheConvertView() {
        Context ctx = RuntimeEnvironment.getApplication();
        GrideModel model = new GrideModel();
        model.setId(R.drawable.flight);
        model.setTitle("国内机票");
        ImageSecAdapter adapter = new ImageSecAdapter(ctx, Collections.singletonList(model), 1080, 1920);
        FrameLayout parent = new FrameLayout(ctx);
        // A null convertView makes the adapter inflate a row and tag it with a new holder.
        View row = adapter.getView(0, null, parent);
        Object holder = row.getTag();
        // Handing the row back as convertView returns that same row and keeps its holder, so
        // nothing is inflated again.
        assertSame(row, adapter.getView(0, row, parent));
        assertSame(holder, row.getTag());
        assertEquals("国内机票", ((TextView) row.findViewById(R.id.text)).getText().toString());
    }
}
