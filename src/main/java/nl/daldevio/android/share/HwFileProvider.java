/*
 * Plain FileProvider subclass; its inherited getUriForFile turns saved images into shareable
 * content URIs.
 */
package nl.daldevio.android.share;

import androidx.core.content.FileProvider;

public class HwFileProvider extends FileProvider {
}
