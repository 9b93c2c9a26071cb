package nl.daldevio.android.stream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The open MJPEG stream of a camera (the body of a multipart/x-mixed-replace response),
 * read frame by frame.
 */
public final class StreamResult extends DataInputStream {

    private static final String TAG = "StreamResult";

    /** Start and end of image markers of a JPEG frame. */
    private static final int SOI = 0xD8;
    private static final int EOI = 0xD9;

    /** The most bytes of part headers read before a frame starts. */
    private static final int HEADER_MAX_LENGTH = 64 * 1024;

    private static final Pattern CONTENT_LENGTH = Pattern.compile("content-length\\s*:\\s*(\\d+)");

    public StreamResult(InputStream in) {
        // The 64 KiB buffer keeps the byte-by-byte reads below from reaching the underlying stream
        // for each byte.
        super(new BufferedInputStream(in, 64 * 1024));
    }

    /**
     * Reads the next frame of the stream.
     * @return the decoded frame, or null when the stream has ended.
     */
    public final Bitmap readMjpegFrame() throws IOException {
        // Read the part headers up to the start of the JPEG image.
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        // Holding one byte back keeps the 0xFF before the start marker out of the header.
        int previous = -1;
        int b;
        while ((b = read()) != -1) {
            if (previous == 0xFF && b == SOI) {
                break;
            }
            if (previous != -1) {
                header.write(previous);
            }
            previous = b;
            // More than 65,536 header bytes without a start marker fails instead of growing the
            // buffer.
            if (header.size() > HEADER_MAX_LENGTH) {
                throw new IOException("No frame found in the stream");
            }
        }
        // The stream ending before a start marker gives null, even when headers were partly read.
        if (b == -1) {
            return null;
        }

        byte[] frame;
        // ISO-8859-1 maps every byte to one character, and the lowercase text lets the pattern
        // match the header name in any case.
        Matcher m = CONTENT_LENGTH.matcher(header.toString("ISO-8859-1").toLowerCase(Locale.US));
        if (m.find()) {
            // The length counts the whole image, start marker included.
            frame = new byte[Integer.parseInt(m.group(1))];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) SOI;
            // E.g. Content-Length 5000 gives a 5000-byte array: 2 marker bytes set, 4998 read.
            // readFully throws EOFException if the stream ends first.
            readFully(frame, 2, frame.length - 2);
        } else {
            // No length given: read up to the end of image marker.
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            image.write(0xFF);
            image.write(SOI);
            previous = -1;
            // If the stream ends before the end marker, the bytes read so far are decoded.
            while ((b = read()) != -1) {
                image.write(b);
                if (previous == 0xFF && b == EOI) {
                    break;
                }
                previous = b;
            }
            frame = image.toByteArray();
        }
        // decodeByteArray gives null for data it cannot decode, which the reader takes as the end
        // of the stream.
        return BitmapFactory.decodeByteArray(frame, 0, frame.length);
    }
}
