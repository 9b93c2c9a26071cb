package nl.daldevio.android.share;

import android.support.v4.content.FileProvider;

public class HwFileProvider extends FileProvider {
}
