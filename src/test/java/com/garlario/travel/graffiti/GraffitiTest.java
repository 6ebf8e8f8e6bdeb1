/*
 * Drives the picture editor that the web page opens. The page's bridge sends a base64 PNG and the
 * editor shows a one-time guide. Brush and mosaic strokes change the pixel at the picture's
 * middle, and undo restores it. Saving hands a base64 image back to the page as a JavaScript call.
 * A second entry checks that the guide stays hidden and that close ends the editor.
 */
package com.garlario.travel.graffiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.common.imageutil.ImageBase64;
import com.garlario.travel.graffiti.view.GraffitiActivity;
import com.garlario.travel.vue.VueRouteViewTest;
import com.garlario.travel.vue.view.VueRouteViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

/**
 * NATIVE mode makes Robolectric draw real pixels, so setPixel, compress and the drawing cache hold
 * what was painted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraffitiTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** A grey ramp from left to right, so a mosaic changes what is shown. */
    private static String picture() {
        Bitmap bitmap = Bitmap.createBitmap(256, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 256; x++) {
            for (int y = 0; y < 64; y++) {
                // Column x gets grey level x (0 to 255), so neighbouring columns differ and a
                // mosaic that blends them changes the middle pixel.
                bitmap.setPixel(x, y, Color.rgb(x, x, x));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the base64 on one line, with no newlines inside the string passed to the
        // bridge.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The drag runs from x = 5 to width - 5 along the vertical middle, so it crosses the pixel
        // that middle() reads.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() - 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth() - 5, y, 0));
    }

    /** The pixel the save renders at the middle of the picture. */
    private static int middle(View view) {
        // Dropping the cache first makes getDrawingCache render again instead of returning the
        // earlier snapshot.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap shown = view.getDrawingCache();
        // For a 256-pixel-wide view, 256 / 32 = 8, times 16 = 128, plus 1 = 129, which puts x at
        // the horizontal middle.
        return shown.getPixel(shown.getWidth() / 32 * 16 + 1, shown.getHeight() / 2);
    }

    @Test
    public void pageEditsAPictureWithBrushMosaicAndUndoAndGetsItBack() {
        VueRouteViewActivity container = VueRouteViewTest.container();
        VueRouteViewTest.bridge(container).editPicture(picture());
        GraffitiActivity edit = TestServer.next(GraffitiActivity.class);
        View guide = edit.findViewById(R.id.iv_image_edit_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        View image = edit.findViewById(R.id.image_view);
        // Reading pixels before the drawable is set would only see an empty view.
        TestServer.waitFor(() -> ((android.widget.ImageView) image).getDrawable() != null);
        int original = middle(image);
        edit.findViewById(R.id.btn_snap_shot_layout_paintbrush).performClick();
        stroke(image);
        assertEquals(Color.RED, middle(image));
        edit.findViewById(R.id.btn_snap_shot_layout_back).performClick();
        // Undo removes the brush stroke and gives back the pixel read before it.
        assertEquals(original, middle(image));
        edit.findViewById(R.id.btn_snap_shot_layout_mosaic).performClick();
        stroke(image);
        int mosaic = middle(image);
        assertNotEquals(original, mosaic);
        assertNotEquals(Color.RED, mosaic);

        edit.findViewById(R.id.rl_finish_save).performClick();
        assertTrue(edit.isFinishing());
        String js = VueRouteViewTest.web(container, R.id.vue_web_view).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:editPictureResult('"));
        // "javascript:editPictureResult('" is 30 characters and the call ends with "')", so the
        // substring is the bare base64.
        assertNotNull(ImageBase64.base64ToBitmap(js.substring(30, js.length() - 2)));

        // the guide shows only on the first entry
        VueRouteViewTest.bridge(container).editPicture(picture());
        GraffitiActivity second = TestServer.next(GraffitiActivity.class);
        // The guide, shown and dismissed once, stays hidden on later entries.
        assertEquals(View.GONE, second.findViewById(R.id.iv_image_edit_guide).getVisibility());
        second.findViewById(R.id.iv_image_modify_close).performClick();
        assertTrue(second.isFinishing());
    }
}
