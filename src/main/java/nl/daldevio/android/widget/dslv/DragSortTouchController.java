package nl.daldevio.android.widget.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import nl.daldevio.android.R;

/**
 * Starts a drag on a {@link DragSortListView} when a row is touched on its drag handle (the view with id
 * drag_id), moves it with the finger and drops it on release. By default the floating row is a picture of the
 * touched row; subclasses may make their own and keep it within bounds.
 */
public class DragSortTouchController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    private final DragSortListView listView;
    private boolean removeEnabled = true;
    private int downX;

    public DragSortTouchController(DragSortListView listView) {
        this.listView = listView;
    }

    /**
     * Whether the dragged row may also be moved sideways; a row let go beyond half the list's width is then
     * removed from the drag without being dropped.
     */
    public final void setRemoveEnabled(boolean enabled) {
        this.removeEnabled = enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int position = listView.pointToPosition(x, y);
                if (position != AdapterView.INVALID_POSITION && isOnDragHandle(position, event)) {
                    // downX is the reference for both the sideways lock and the remove distance.
                    downX = x;
                    return listView.startDrag(position, x, y);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (listView.isDragging()) {
                    // With removing disabled, x stays pinned to the down position, so the row
                    // moves only vertically.
                    listView.dragTo(removeEnabled ? x : downX, y);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (listView.isDragging()) {
                    // The row is dropped unless it was moved sideways by half the list's width or
                    // more. For example, with a width of 600, a release 300 px or more away from
                    // downX ends the drag without a drop.
                    listView.stopDrag(!removeEnabled || Math.abs(x - downX) < listView.getWidth() / 2);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (listView.isDragging()) {
                    // A cancelled gesture never drops the row.
                    listView.stopDrag(false);
                    return true;
                }
                return false;
            default:
                // All other actions are consumed while a drag is running.
                return listView.isDragging();
        }
    }

    // Tells whether the touch falls on the visible drag handle of the row at the given position.
    private boolean isOnDragHandle(int position, MotionEvent event) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View handle = (row == null) ? null : row.findViewById(R.id.drag_id);
        if (handle == null || !handle.isShown()) {
            return false;
        }
        int[] location = new int[2];
        // Screen coordinates are compared, so the check holds however deeply the handle is nested
        // in the row.
        handle.getLocationOnScreen(location);
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        return rawX >= location[0] && rawX < location[0] + handle.getWidth()
                && rawY >= location[1] && rawY < location[1] + handle.getHeight();
    }

    @Override
    public View createFloatView(int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        // A row that is not laid out yields no float view, and startDrag then returns false.
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return null;
        }
        // The picture is a snapshot of the row at the moment of the touch, 4 bytes per pixel: a
        // 1080x200 row takes 864,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        ImageView image = new ImageView(listView.getContext());
        image.setImageBitmap(bitmap);
        image.setLayoutParams(new AbsListView.LayoutParams(row.getWidth(), row.getHeight()));
        return image;
    }

    @Override
    public void clampDragPosition(View floatView, Point dragPoint, Point touchPoint) {
    }

    @Override
    public void onDragRemoved(View floatView) {
    }
}
