/*
 * Lets the user drag and pinch a decoded bitmap under a fixed-ratio crop rectangle centred in the
 * view, then cuts out what lies under it. One Matrix maps bitmap pixels to view pixels:
 * resetMatrix rebuilds it when the bitmap, ratio or size changes, drags and pinches
 * post-concatenate onto it, and fixBounds pulls it back so the image always covers the rectangle.
 * onDraw dims the area outside, and saveCrop inverts the same matrix; saveCrop needs setImagePath
 * to have loaded a bitmap first.
 */
package com.lorvotra.Utis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

//图片裁剪：中间是固定比例的裁剪框，手指拖动、缩放图片，saveCrop 取出框内的图片
public class SeniorCropImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    private static final int MAX_SIZE = 2048;   // 图片最长边
    private Bitmap mBitmap;
    private float mCropRatio = 1f;               // 裁剪框 宽/高
    private final RectF mCropRect = new RectF();
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;

    public SeniorCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setImagePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits: a 5000x3000 file gives 5000, 2500,
        // then 1250 at size 4, so it decodes as 1250x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        mBitmap = BitmapFactory.decodeFile(path, options);
        setImageBitmap(mBitmap);
        resetMatrix();
    }

    public void setCropRatio(float ratio) {
        mCropRatio = ratio;
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    // 裁剪框居中、尽量大；图片铺满裁剪框
    private void resetMatrix() {
        // Called from setImagePath, setCropRatio and onSizeChanged; until a bitmap and a laid-out
        // size both exist it does nothing and mCropRect stays empty.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A 1080x1920 view at ratio 1 gives margin 54 and a 972x972 rectangle at
        // (54,474)-(1026,1446); a rectangle too tall is shrunk to the height minus margins.
        float margin = getWidth() / 20f;
        float cw = getWidth() - 2 * margin;
        float ch = cw / mCropRatio;
        if (ch > getHeight() - 2 * margin) {
            ch = getHeight() - 2 * margin;
            cw = ch * mCropRatio;
        }
        mCropRect.set((getWidth() - cw) / 2, (getHeight() - ch) / 2, (getWidth() + cw) / 2, (getHeight() + ch) / 2);
        // The larger factor makes the bitmap cover the rectangle both ways: a 1250x750 bitmap in a
        // 972 square takes 1.296, becomes 1620x972 and is centred on it.
        float scale = Math.max(cw / mBitmap.getWidth(), ch / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * scale / 2,
                mCropRect.centerY() - mBitmap.getHeight() * scale / 2);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 拖动时不让父布局拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch running; the last position updates
                // either way so the image does not jump when a pinch ends.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    fixBounds();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            // With two fingers down this picks the finger that stays, so the next move measures
            // from its position.
            case MotionEvent.ACTION_POINTER_UP:
                // 剩下的手指接着拖
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // Scales about the pinch centre, then fixBounds undoes any zoom or shift that would
        // uncover the rectangle.
        mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        fixBounds();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    // 图片不能小于裁剪框，也不能移出裁剪框
    private void fixBounds() {
        RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(r);
        // A mapped 800x600 image against a 972 square needs max(1.215, 1.62) = 1.62, giving
        // 1296x972; the bounds are mapped again because the scale moved them.
        if (r.width() < mCropRect.width() || r.height() < mCropRect.height()) {
            float s = Math.max(mCropRect.width() / r.width(), mCropRect.height() / r.height());
            mMatrix.postScale(s, s, mCropRect.centerX(), mCropRect.centerY());
            r.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(r);
        }
        float dx = 0, dy = 0;
        // After that step the image is at least as large as the rectangle, so per axis at most one
        // edge can be inside it and one shift corrects it.
        if (r.left > mCropRect.left) {
            dx = mCropRect.left - r.left;
        } else if (r.right < mCropRect.right) {
            dx = mCropRect.right - r.right;
        }
        if (r.top > mCropRect.top) {
            dy = mCropRect.top - r.top;
        } else if (r.bottom < mCropRect.bottom) {
            dy = mCropRect.bottom - r.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        // 框外变暗，画出裁剪框
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        // Top and bottom strips span the full width; the side strips only span the rectangle's
        // height so no corner is darkened twice.
        canvas.drawRect(0, 0, getWidth(), mCropRect.top, mPaint);
        canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        canvas.drawRect(mCropRect, mPaint);
    }

    // 取出裁剪框里的图片
    public Bitmap saveCrop() {
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        RectF src = new RectF();
        if (mCropRect.isEmpty()) {
            // 还没布局：取图片正中
            float cw = Math.min(bw, bh * mCropRatio);
            float ch = cw / mCropRatio;
            src.set((bw - cw) / 2, (bh - ch) / 2, (bw + cw) / 2, (bh + ch) / 2);
        } else {
            Matrix inverse = new Matrix();
            mMatrix.invert(inverse);
            src.set(mCropRect);
            // Inverting the view matrix turns the on-screen rectangle back into bitmap pixel
            // coordinates.
            inverse.mapRect(src);
        }
        // Rounding can step a pixel past the bitmap, so each edge is clamped to it; the size stays
        // at least 1 because createBitmap rejects a zero width or height.
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        int right = Math.min(bw, Math.round(src.right));
        int bottom = Math.min(bh, Math.round(src.bottom));
        return Bitmap.createBitmap(mBitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }
}
