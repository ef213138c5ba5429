// Replacement for the kankan wheel picker library (no registry serves it): a small working wheel.
// It shows the current item between its neighbours; a tap on the upper or lower third, or a drag
// of a row's height, moves to the previous or next item.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
    private static final int VISIBLE_ROWS = 3;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = (int) (paint.getTextSize() * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float rowHeight = getHeight() / (float) VISIBLE_ROWS;
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            CharSequence text = adapter.getItemText(currentItem + row - 1);
            if (text != null) {
                paint.setColor(row == 1 ? Color.BLACK : Color.GRAY);
                canvas.drawText(text.toString(), getWidth() / 2f, rowHeight * row + rowHeight * 0.65f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = getHeight() / (float) VISIBLE_ROWS;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int rows = Math.round((downY - event.getY()) / rowHeight);
            if (rows == 0) {
                rows = event.getY() < rowHeight ? -1 : event.getY() > 2 * rowHeight ? 1 : 0;
            }
            setCurrentItem(Math.max(0, Math.min(adapter == null ? 0 : adapter.getItemsCount() - 1, currentItem + rows)));
        }
        return true;
    }
}
