/*
 * Records touch strokes as LineInfo entries and redraws all of them over the image on every
 * onDraw. ACTION_DOWN starts a path with the current line type, ACTION_MOVE extends only the
 * newest path, and withDrawLastLine drops the newest. Mosaic lines paint through a shader holding
 * a block-coarsened copy of the displayed picture. That shader is built lazily on a mosaic touch
 * and marked stale by setImageBitmap.
 */
package com.garlario.travel.graffiti.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可涂鸦的图片: the finger draws brush lines (red) or mosaic lines over the picture; the last line
 * can be taken back.
 */
public class PaintableImageView extends ImageView {

    /**
     * Kept in drawing order; the last entry is the stroke in progress and the one undo removes.
     */
    private List<LineInfo> mLines = new ArrayList<>();
    /**
     * Applies only to strokes begun after a change; existing lines keep their type.
     */
    private LineInfo.LineType mLineType = LineInfo.LineType.NormalLine;
    private Paint mNormalPaint;
    private Paint mMosaicPaint;
    /**
     * False until initMosaic succeeds; reset when a new bitmap is set, so the shader is rebuilt
     * from it.
     */
    private boolean mMosaicReady = false;

    public PaintableImageView(Context context) {
        this(context, null);
    }

    public PaintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNormalPaint = newStrokePaint(8f);
        mNormalPaint.setColor(Color.RED);
        // The mosaic stroke is wide (40 against 8) and has no colour of its own; its pixels come
        // from the shader.
        mMosaicPaint = newStrokePaint(40f);
    }

    private Paint newStrokePaint(float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    public void setLineType(LineInfo.LineType lineType) {
        mLineType = lineType;
    }

    // 撤销上一步
    public void withDrawLastLine() {
        if (!mLines.isEmpty()) {
            mLines.remove(mLines.size() - 1);
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Existing lines are kept; only the mosaic source is marked stale.
        mMosaicReady = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If initMosaic returns early, the flag stays false and the build is tried again
                // on the next mosaic touch.
                if (mLineType == LineInfo.LineType.MosaicLine && !mMosaicReady) {
                    initMosaic();
                }
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                mLines.add(new LineInfo(path, mLineType));
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no earlier down has no path to extend, so it is ignored.
                if (!mLines.isEmpty()) {
                    mLines.get(mLines.size() - 1).getPath().lineTo(event.getX(), event.getY());
                    invalidate();
                }
                break;
        }
        // Returning true claims the whole gesture, so move events keep arriving.
        return true;
    }

    // 马赛克: the picture as shown, coarsened into 16 px blocks, painted through the mosaic lines
    private void initMosaic() {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The bitmap is the view's size, so shader coordinates match the view coordinates that the
        // paths use.
        Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        // Padding plus the image matrix reproduce where ImageView draws the picture, so the blocks
        // line up with what is shown.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(getImageMatrix());
        getDrawable().draw(canvas);
        // A 320x480 view shrinks to 20x30; Math.max keeps at least 1 px when a side is under 16.
        // Scaling back up without filtering turns each small pixel into a 16x16 block.
        Bitmap small = Bitmap.createScaledBitmap(shown, Math.max(1, getWidth() / 16), Math.max(1, getHeight() / 16), false);
        Bitmap mosaic = Bitmap.createScaledBitmap(small, getWidth(), getHeight(), false);
        mMosaicPaint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mMosaicReady = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (LineInfo line : mLines) {
            // The paint is chosen per line, so brush and mosaic strokes overlap in the order they
            // were drawn.
            canvas.drawPath(line.getPath(), line.getLineType() == LineInfo.LineType.MosaicLine ? mMosaicPaint : mNormalPaint);
        }
    }
}
