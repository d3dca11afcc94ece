// Small replacement for the colour picker library, which no registry here serves: a grid of
// colours, hue across and brightness down, in which a touch selects the colour under it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Paint paint = new Paint();
    private int density = 10;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    /**
     * Each grid cell's colour has hue 360·column/density and a brightness that falls from 1 toward
     * 0.2 down the rows; the library instead lays its colours out on a wheel.
     */
    private int colorAt(int column, int row) {
        return Color.HSVToColor(new float[]{360f * column / density, 1f, 1f - 0.8f * row / density});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int column = (int) (event.getX() * density / getWidth());
        int row = (int) (event.getY() * density / getHeight());
        selectedColor = colorAt(Math.max(0, Math.min(density - 1, column)), Math.max(0, Math.min(density - 1, row)));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / density;
        for (int column = 0; column < density; column++) {
            for (int row = 0; row < density; row++) {
                paint.setColor(colorAt(column, row));
                canvas.drawRect(column * cell, row * cell, (column + 1) * cell, (row + 1) * cell, paint);
            }
        }
    }
}
