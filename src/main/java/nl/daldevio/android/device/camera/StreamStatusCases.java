/*
 * The static initializer fills entries 1 to 4, which CameraVerifier reads as byStatus[status - 1];
 * each constant is guarded on its own, so a NoSuchFieldError skips only that entry.
 */
package nl.daldevio.android.device.camera;

/** Maps each stream status (1-based) to the case number used when showing verification results. */
final class StreamStatusCases {
    /**
     * Unset entries stay 0 and match no result case.
     */
    static final int[] byStatus = new int[CameraStreamFetcher.StreamStatus.values().length];

    static {
        try {
            byStatus[CameraStreamFetcher.StreamStatus.UNAUTHORIZED - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            byStatus[CameraStreamFetcher.StreamStatus.ERROR - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            byStatus[CameraStreamFetcher.StreamStatus.INVALID_CONTENT - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            byStatus[CameraStreamFetcher.StreamStatus.ILLEGAL_STATE - 1] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
