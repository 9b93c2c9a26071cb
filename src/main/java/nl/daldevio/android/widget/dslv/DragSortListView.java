package nl.daldevio.android.widget.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows the user reorders by dragging them. While a row is dragged, a floating copy of it
 * (made by the {@link FloatViewManager}) follows the finger; on release the {@link DropListener} hears
 * from which position to which position the row moved.
 */
public class DragSortListView extends ListView {

    /**
     * Hears where a dragged row was dropped.
     */
    public interface DropListener {
        void onDrop(int from, int to);
    }

    /**
     * Makes, places and disposes of the floating view that is shown while a row is dragged.
     */
    public interface FloatViewManager {
        View createFloatView(int position);

        void clampDragPosition(View floatView, Point dragPoint, Point touchPoint);

        void onDragRemoved(View floatView);
    }

    private DropListener dropListener;
    private FloatViewManager floatViewManager;

    private View floatView = null;
    private int dragFrom = -1;
    private int touchOffsetX;
    private int touchOffsetY;
    private final Point floatPoint = new Point();
    private final Point touchPoint = new Point();

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public final void setFloatViewManager(FloatViewManager manager) {
        this.floatViewManager = manager;
    }

    public final boolean isDragging() {
        return floatView != null;
    }

    /**
     * Starts dragging the row at the given position, touched at (x, y) in this list's coordinates.
     *
     * @return true if the drag started
     */
    public final boolean startDrag(int position, int x, int y) {
        // Only one drag runs at a time, and no drag starts without a float view manager; dragTo
        // and stopDrag rely on this.
        if (floatView != null || floatViewManager == null) {
            return false;
        }
        // Only rows that are currently laid out on screen can be dragged.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        View view = floatViewManager.createFloatView(position);
        if (view == null) {
            return false;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The floating view takes exactly the list's inner width and whatever height it needs.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        floatView = view;
        dragFrom = position;
        // These offsets keep the finger on the same spot of the floating row as it moves.
        touchOffsetX = x - row.getLeft();
        touchOffsetY = y - row.getTop();
        dragTo(x, y);
        return true;
    }

    /**
     * Moves the floating row to follow the finger at (x, y).
     */
    public final void dragTo(int x, int y) {
        if (floatView == null) {
            return;
        }
        touchPoint.set(x, y);
        floatPoint.set(x - touchOffsetX, y - touchOffsetY);
        // The manager may change floatPoint in place to hold the row within bounds; touchPoint is
        // the raw finger position.
        floatViewManager.clampDragPosition(floatView, floatPoint, touchPoint);
        invalidate();
    }

    /**
     * Ends the drag; when drop is true the row moves to the position under the middle of the floating row.
     */
    public final void stopDrag(boolean drop) {
        if (floatView == null) {
            return;
        }
        // The target is the row under the vertical middle of the floating row.
        int to = pointToPosition(getWidth() / 2, floatPoint.y + floatView.getHeight() / 2);
        if (to == INVALID_POSITION) {
            // A middle that lies between or outside the rows falls back to the first visible row
            // when the float is above the top, and to the last visible row otherwise.
            to = (floatPoint.y < 0) ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        View removed = floatView;
        int from = dragFrom;
        // The drag state is cleared before any callback runs, so isDragging() is already false in
        // onDragRemoved and onDrop.
        floatView = null;
        dragFrom = -1;
        floatViewManager.onDragRemoved(removed);
        // Dropping a row on its own position is not reported.
        if (drop && dropListener != null && to != INVALID_POSITION && to != from) {
            dropListener.onDrop(from, to);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The floating row is drawn after, and so on top of, the rows.
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatPoint.x, floatPoint.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
