// Small replacement for the FreeDrawView library, which no registry here serves: finger strokes
// drawn as paths, with undo, redo and clear.
package com.rm.freedrawview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class FreeDrawView extends View {
    private final ArrayList<Paint> paints = new ArrayList<>();
    private final ArrayList<Path> paths = new ArrayList<>();
    private final ArrayList<Paint> undonePaints = new ArrayList<>();
    private final ArrayList<Path> undonePaths = new ArrayList<>();
    private float paintWidth = 25;
    private int paintColor = Color.BLACK;

    public FreeDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getPaintWidth() {
        return paintWidth;
    }

    public void setPaintWidthPx(float width) {
        paintWidth = width;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void undoLast() {
        move(paints, paths, undonePaints, undonePaths);
    }

    public void redoLast() {
        move(undonePaints, undonePaths, paints, paths);
    }

    public void undoAll() {
        paints.clear();
        paths.clear();
        invalidate();
    }

    private void move(ArrayList<Paint> fromPaints, ArrayList<Path> fromPaths, ArrayList<Paint> toPaints, ArrayList<Path> toPaths) {
        if (!fromPaths.isEmpty()) {
            toPaints.add(fromPaints.remove(fromPaints.size() - 1));
            toPaths.add(fromPaths.remove(fromPaths.size() - 1));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeWidth(paintWidth);
                paint.setColor(paintColor);
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                paints.add(paint);
                paths.add(path);
                undonePaints.clear();
                undonePaths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
