/*
 * Shows one bitmap on a full-size view through a single Matrix that placement, drawing, hit
 * testing and gestures all share. setBitmap resets the matrix and places the bitmap at once if the
 * view already has a size; otherwise onSizeChanged places it later. The positioned flag keeps a
 * later resize from undoing the user's moves. onDraw and onTouchEvent both work from corners
 * mapped through the current matrix, so the handles drawn and the handles hit are the same points.
 * ACTION_DOWN picks a mode, MOVE events change the matrix in that mode, and UP or CANCEL ends it.
 */
package com.ixvetec.wedding.frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size overlay that draws one bitmap through a Matrix. The bitmap can be dragged, and in
 * edit mode it shows a border, a red delete handle at its top-left corner and a blue scale/rotate
 * handle at its bottom-right corner. Touches outside the bitmap and its handles are not consumed,
 * so they reach the views underneath.
 */
public class StickerView extends View {

    /**
     * Lowest scale a shrinking gesture allows: a 100-pixel-wide bitmap can shrink to no less than
     * 10 pixels across.
     */
    private static final float MIN_SCALE = 0.1f;

    /**
     * The gesture the current touch sequence is in: chosen on ACTION_DOWN and reset on UP or
     * CANCEL.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    /**
     * Maps bitmap coordinates to view coordinates. Placement, drags, scaling and rotation all
     * compose onto it.
     */
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    /**
     * Twice the drawn handle radius, so a finger counts as on a handle within 24 dp of its corner
     * while the circle drawn is 12 dp.
     */
    private final float touchRadius;

    private Bitmap bitmap;
    /**
     * True once placeBitmap has run for the current bitmap. It keeps onSizeChanged from
     * re-centring a bitmap the user has already moved.
     */
    private boolean positioned;
    /**
     * While false, no border or handles are drawn, and touches near the corners are treated only
     * as touches on the bitmap body.
     */
    private boolean inEdit;
    private OperationListener operationListener;

    private int mode = MODE_NONE;
    private float lastX, lastY;
    private float lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchRadius = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    /**
     * Sets the bitmap and centres it in the view, scaled down to fit if it is larger. If the view
     * has no size yet, the placement happens on the first size change.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared together with the matrix, so a new bitmap is placed afresh instead of keeping
        // the old one's transform.
        positioned = false;
        matrix.reset();
        // Before layout the size is 0, so placement is left to onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            placeBitmap(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!positioned && w > 0 && h > 0) {
            placeBitmap(w, h);
        }
    }

    private void placeBitmap(int w, int h) {
        if (bitmap == null) {
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // A 1000x500 bitmap in a 500x800 view gives min(0.5, 1.6) = 0.5, so it shows at 500x250,
        // offset (0, 275). The outer min keeps a smaller bitmap at scale 1.
        float scale = Math.min(1f, Math.min(w / bw, h / bh));
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
        positioned = true;
    }

    /**
     * The four corners of the bitmap after the matrix, clockwise from the top-left.
     */
    private float[] corners() {
        // Mapped on every call, so the result follows the current matrix. Indices 0-1 are the
        // top-left (delete handle) and 4-5 the bottom-right (scale handle). Requires a non-null
        // bitmap.
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float[] pts = {0, 0, bw, 0, bw, bh, 0, bh};
        matrix.mapPoints(pts);
        return pts;
    }

    private float[] centre() {
        // The pivot for scale and rotation, so the centre stays fixed under both.
        float[] pts = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // j wraps from 3 back to 0, so the fourth edge closes the outline.
                int j = (i + 1) % 4;
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, scalePaint);
        }
    }

    private boolean isNear(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= touchRadius;
    }

    private boolean isInBitmap(float x, float y) {
        // Maps the touch back into bitmap space, so the rectangle test stays correct after
        // rotation. A matrix with no inverse counts as a miss.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] >= 0 && pt[1] <= bitmap.getHeight();
    }

    private float currentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        // The length of the matrix's first column is the uniform scale whatever the rotation:
        // scale 2 rotated 90 degrees stores 0 and 2 there, and hypot gives 2.
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap, every touch passes through to the views below.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] c = corners();
                // The delete handle is tested first, so on a tiny bitmap whose corners overlap a
                // touch deletes. The sequence is consumed, but mode stays NONE, so the MOVE events
                // that follow change nothing.
                if (inEdit && isNear(x, y, c[0], c[1])) {
                    mode = MODE_NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && isNear(x, y, c[4], c[5])) {
                    float[] centre = centre();
                    // The start distance and angle from the centre. Each MOVE compares against
                    // them and then replaces them, so scale and rotation are applied step by step.
                    lastDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                    mode = MODE_SCALE_ROTATE;
                    return true;
                }
                // onTop is called on every touch inside the bitmap, and onEdit follows only when
                // the view is not already in edit.
                if (isInBitmap(x, y)) {
                    if (operationListener != null) {
                        operationListener.onTop(this);
                        if (!inEdit) {
                            operationListener.onEdit(this);
                        }
                    }
                    lastX = x;
                    lastY = y;
                    mode = MODE_DRAG;
                    return true;
                }
                mode = MODE_NONE;
                return false;
            }
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // lastX and lastY are updated after each step, so each MOVE adds only the
                    // motion since the previous event.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_SCALE_ROTATE) {
                    float[] centre = centre();
                    float distance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                    // A finger on the centre gives distance 0, which would make the factor 0 or
                    // infinite. Scaling is skipped then, but rotation still applies.
                    if (lastDistance > 0 && distance > 0) {
                        float factor = distance / lastDistance;
                        float scale = currentScale();
                        // Shrinking stops at MIN_SCALE, without enlarging one already below it.
                        if (factor < 1f && scale * factor < MIN_SCALE) {
                            // At scale 0.12 a factor of 0.5 would give 0.06, so the factor becomes
                            // 0.1/0.12 ≈ 0.83 and lands on 0.1. At scale 0.08 the min keeps the
                            // factor at 1.
                            factor = Math.min(1f, MIN_SCALE / scale);
                        }
                        matrix.postScale(factor, factor, centre[0], centre[1]);
                    }
                    matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                    invalidate();
                }
                // Claims the move only while a gesture owns the sequence.
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Reports whether this view owned the sequence, then resets the mode so the next
                // DOWN starts clean.
                boolean handled = mode != MODE_NONE;
                mode = MODE_NONE;
                return handled;
            }
            default:
                // Other actions, such as extra pointers going down or up, change nothing. They are
                // claimed only while a gesture runs.
                return mode != MODE_NONE;
        }
    }

    /**
     * Callbacks for the delete handle and for touches on the bitmap.
     */
    public interface OperationListener {
        /**
         * Called on a DOWN at the delete handle in edit mode. The view does not remove itself.
         */
        void onDeleteClick();

        /**
         * Called after onTop, on a DOWN inside the bitmap, only when the view is not in edit.
         */
        void onEdit(StickerView stickerView);

        /**
         * Called on each DOWN inside the bitmap, whether or not it is in edit.
         */
        void onTop(StickerView stickerView);
    }
}
