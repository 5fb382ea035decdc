package com.ixvetec.wedding.frame.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that moves, scales and rotates the view it is set on. One finger drags the view
 * through its translation; two fingers scale it by the change in their distance and rotate it by
 * the change in the angle of the line between them. Finger positions are worked out in screen
 * space, so the gesture keeps following the fingers while the view itself moves and turns.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10f;
    private static final int INVALID_POINTER_ID = -1;

    private int activePointerId = INVALID_POINTER_ID;
    private float lastX, lastY;
    private int pairId1 = INVALID_POINTER_ID, pairId2 = INVALID_POINTER_ID;
    private float prevSpan, prevAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);
                float[] p = screenPoint(view, event, 0);
                lastX = p[0];
                lastY = p[1];
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                startPair(view, event, -1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    scaleAndRotate(view, event);
                } else {
                    drag(view, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int up = event.getActionIndex();
                int index = event.findPointerIndex(activePointerId);
                if (index < 0 || index == up) {
                    index = up == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(index);
                }
                float[] p = screenPoint(view, event, index);
                lastX = p[0];
                lastY = p[1];
                if (event.getPointerCount() - 1 >= 2) {
                    startPair(view, event, up);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                pairId1 = INVALID_POINTER_ID;
                pairId2 = INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    private void drag(View view, MotionEvent event) {
        int index = event.findPointerIndex(activePointerId);
        if (index < 0) {
            activePointerId = event.getPointerId(0);
            float[] p = screenPoint(view, event, 0);
            lastX = p[0];
            lastY = p[1];
            return;
        }
        float[] p = screenPoint(view, event, index);
        view.setTranslationX(view.getTranslationX() + p[0] - lastX);
        view.setTranslationY(view.getTranslationY() + p[1] - lastY);
        lastX = p[0];
        lastY = p[1];
    }

    private void scaleAndRotate(View view, MotionEvent event) {
        int i1 = event.findPointerIndex(pairId1);
        int i2 = event.findPointerIndex(pairId2);
        if (i1 < 0 || i2 < 0) {
            startPair(view, event, -1);
            return;
        }
        float[] p1 = screenPoint(view, event, i1);
        float[] p2 = screenPoint(view, event, i2);
        float span = (float) Math.hypot(p2[0] - p1[0], p2[1] - p1[1]);
        float angle = (float) Math.toDegrees(Math.atan2(p2[1] - p1[1], p2[0] - p1[0]));
        if (prevSpan > 0 && span > 0) {
            float scale = view.getScaleX() * span / prevSpan;
            scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        float delta = angle - prevAngle;
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        view.setRotation(view.getRotation() + delta);
        prevSpan = span;
        prevAngle = angle;
    }

    /**
     * Takes the first two pointers other than skipIndex as the scale/rotate pair and records their
     * current span and angle.
     */
    private void startPair(View view, MotionEvent event, int skipIndex) {
        int first = -1, second = -1;
        for (int i = 0; i < event.getPointerCount() && second < 0; i++) {
            if (i == skipIndex) {
                continue;
            }
            if (first < 0) {
                first = i;
            } else {
                second = i;
            }
        }
        if (second < 0) {
            return;
        }
        pairId1 = event.getPointerId(first);
        pairId2 = event.getPointerId(second);
        float[] p1 = screenPoint(view, event, first);
        float[] p2 = screenPoint(view, event, second);
        prevSpan = (float) Math.hypot(p2[0] - p1[0], p2[1] - p1[1]);
        prevAngle = (float) Math.toDegrees(Math.atan2(p2[1] - p1[1], p2[0] - p1[0]));
    }

    /**
     * Screen position of a pointer: the raw position of pointer 0 plus the pointer's offset from
     * it, turned from the view's own (scaled and rotated) coordinates into screen coordinates.
     */
    private static float[] screenPoint(View view, MotionEvent event, int index) {
        float dx = (event.getX(index) - event.getX(0)) * view.getScaleX();
        float dy = (event.getY(index) - event.getY(0)) * view.getScaleY();
        double r = Math.toRadians(view.getRotation());
        float cos = (float) Math.cos(r);
        float sin = (float) Math.sin(r);
        return new float[]{event.getRawX() + dx * cos - dy * sin, event.getRawY() + dx * sin + dy * cos};
    }
}
