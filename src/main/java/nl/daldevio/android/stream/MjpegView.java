package nl.daldevio.android.stream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the MJPEG stream of a camera: a thread reads the frames from the stream and the view draws
 * the latest one.
 */
public final class MjpegView extends SurfaceView {

    private static final String TAG = "MjpegView";

    /** Display sizes: the frame's own size, centred; fitted in the view keeping its ratio; the whole view. */
    public static final int SIZE_STANDARD = 1;
    public static final int SIZE_BEST_FIT = 4;
    public static final int SIZE_FULLSCREEN = 8;

    private Thread reader;
    private volatile boolean running;
    private volatile Bitmap frame;
    private int displayMode = SIZE_STANDARD;
    private final Rect destination = new Rect();

    public MjpegView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /** Sets the stream to show and starts reading it; null stops showing. */
    public final void setStream(StreamResult stream) {
        stop();
        if (stream != null) {
            running = true;
            reader = new Thread(new FrameReader(stream), TAG);
            reader.start();
        }
    }

    public final void setDisplaySize(int mode) {
        this.displayMode = mode;
        postInvalidate();
    }

    /** Stops reading; the reader closes the stream as it ends, so a stalled camera doesn't hold up the caller. */
    public final void stop() {
        running = false;
        if (reader != null) {
            reader.interrupt();
            reader = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = frame;
        if (bitmap == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (displayMode == SIZE_FULLSCREEN) {
            destination.set(0, 0, width, height);
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (displayMode == SIZE_BEST_FIT) {
                float ratio = (float) w / (float) h;
                w = width;
                h = (int) (width / ratio);
                if (h > height) {
                    h = height;
                    w = (int) (height * ratio);
                }
            }
            int left = (width - w) / 2;
            int top = (height - h) / 2;
            destination.set(left, top, left + w, top + h);
        }
        canvas.drawBitmap(bitmap, null, destination, null);
    }

    /** Reads frames until the view stops or the stream ends. */
    private final class FrameReader implements Runnable {
        private final StreamResult in;

        FrameReader(StreamResult in) {
            this.in = in;
        }

        @Override
        public final void run() {
            try {
                // a reader that was stopped ends though a new stream has started
                while (running && !Thread.currentThread().isInterrupted()) {
                    Bitmap next = in.readMjpegFrame();
                    if (next == null) {
                        Log.d(TAG, "End of stream");
                        break;
                    }
                    frame = next;
                    postInvalidate();
                }
            } catch (IOException e) {
                if (running) {
                    Log.d(TAG, "Reading the stream failed: " + e.getMessage());
                }
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.d(TAG, "Closing the stream failed: " + e.getMessage());
                }
            }
        }
    }
}
