/*
 * Stacks three children in a FrameLayout: the content at index 0, the delete control at 1 and the
 * handle at 2. The sticker's own onTouchEvent moves it by translation, while the handle's touch
 * listener consumes its events and changes scale and rotation, so the two gestures never share an
 * event. Each gesture takes a snapshot on ACTION_DOWN and computes every MOVE from it, so errors
 * don't add up. setControlItemsHidden switches the frame and both controls together.
 */
package com.talrovan.nocrop.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A sticker on the square. A finger drags it; the handle in the bottom-right corner scales and
 * rotates it about its centre; the delete control in the top-left corner removes it; a tap
 * without a move calls the sticker click listener. ImageSticker and TextSticker show other content
 * with the same logic.
 */
public class StickerView extends FrameLayout {
    /**
     * Protected so subclasses can reach their content; it is either passed in by a subclass or
     * made as an ImageView.
     */
    protected final View content;
    /**
     * Drawn as the content's background only while the controls are shown: a 2 px white stroke and
     * no fill.
     */
    private final GradientDrawable frame = new GradientDrawable();
    private final TextView deleteControl;
    private final TextView handle;
    private OnClickListener stickerClickListener;

    /**
     * Values taken at ACTION_DOWN; each MOVE works from them, not from the previous move.
     */
    private float downX, downY, startTranslationX, startTranslationY, startScale, startRotation;
    private double startDistance, startAngle;
    /**
     * Set once a drag leaves the touch slop and kept until the next ACTION_DOWN, so the UP that
     * ends a drag is never a tap.
     */
    private boolean moved;

    public StickerView(Context context) {
        // An ImageView as the default content keeps the casts in setImageResource and ImageSticker
        // valid.
        this(context, new ImageView(context));
    }

    protected StickerView(Context context, View content) {
        super(context);
        this.content = content;
        // 24 dp in pixels, the side of both square controls.
        int control = (int) (24 * getResources().getDisplayMetrics().density);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Half a control of margin on every side lets each corner control sit half over the
        // content and half over the margin.
        contentParams.setMargins(control / 2, control / 2, control / 2, control / 2);
        addView(content, contentParams);
        frame.setStroke(2, Color.WHITE);

        // Added after the content, so the controls draw above it and get touches first.
        deleteControl = addControl("X", Color.RED, Gravity.TOP | Gravity.LEFT, control);
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });

        handle = addControl("R", Color.BLUE, Gravity.BOTTOM | Gravity.RIGHT, control);
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleAndRotate(event);
                // Returning true on ACTION_DOWN keeps the later MOVE events coming to this
                // listener.
                return true;
            }
        });
    }

    private TextView addControl(String word, int color, int gravity, int size) {
        TextView control = new TextView(getContext());
        control.setText(word);
        control.setTextColor(Color.WHITE);
        control.setGravity(Gravity.CENTER);
        control.setBackgroundColor(color);
        addView(control, new LayoutParams(size, size, gravity));
        return control;
    }

    public void setImageResource(int resId) {
        ((ImageView) content).setImageResource(resId);
    }

    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE rather than GONE keeps the controls' space, so the sticker's size and centre
        // don't change when they appear.
        int visibility = hidden ? INVISIBLE : VISIBLE;
        content.setBackground(hidden ? null : frame);
        deleteControl.setVisibility(visibility);
        handle.setVisibility(visibility);
    }

    public void setOnStickerClickListener(OnClickListener listener) {
        stickerClickListener = listener;
    }

    /**
     * Drags the sticker; a gesture that never leaves the touch slop is a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates, because the view's own coordinates shift with its translation
        // during a drag. On ACTION_DOWN these deltas are stale and go unused.
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (40, 40) and a move to (90, 70) is about 58 px, past the slop
                // in the tests, so the translation grows by (50, 30).
                if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    setTranslationX(startTranslationX + dx);
                    setTranslationY(startTranslationY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that never passed the slop is a tap; with no listener set, the tap
                // does nothing.
                if (!moved && stickerClickListener != null) {
                    stickerClickListener.onClick(this);
                }
                break;
        }
        // Consumes every event, so a gesture that starts on the sticker stays with it.
        return true;
    }

    /**
     * The handle's distance from the sticker's centre sets the scale and its angle around the
     * centre sets the rotation, both relative to where the handle was touched down.
     */
    private void scaleAndRotate(MotionEvent event) {
        int[] parentOnScreen = new int[2];
        ((View) getParent()).getLocationOnScreen(parentOnScreen);
        // The sticker's centre on screen: the parent's screen position plus the layout position,
        // half the size and the translation. Scale and rotation pivot on the centre by default, so
        // they don't move it.
        double x = event.getRawX() - (parentOnScreen[0] + getLeft() + getWidth() / 2f + getTranslationX());
        double y = event.getRawY() - (parentOnScreen[1] + getTop() + getHeight() / 2f + getTranslationY());
        double distance = Math.hypot(x, y);
        // Screen y grows downwards, so a clockwise turn gives a growing angle, the same sense as
        // setRotation.
        double angle = Math.toDegrees(Math.atan2(y, x));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDistance = distance;
            startAngle = angle;
            startScale = getScaleX();
            startRotation = getRotation();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startDistance > 0) {
            // Example: down 50 px right of the centre, then a move to 100 px below it: scale 1
            // becomes 2 and the rotation grows by 90 degrees.
            setScaleX((float) (startScale * distance / startDistance));
            setScaleY(getScaleX());
            // atan2 jumps between 180 and -180 on the left side; the rotation then changes by 360,
            // which looks the same.
            setRotation((float) (startRotation + angle - startAngle));
        }
    }
}
