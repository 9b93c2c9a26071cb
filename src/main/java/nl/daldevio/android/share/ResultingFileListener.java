/*
 * Callback that receives the saved screenshot file, or null when saving failed or the permission
 * was denied.
 */
package nl.daldevio.android.share;

import java.io.File;

public interface ResultingFileListener {
    void onResultingFile(File resultingFile);
}
