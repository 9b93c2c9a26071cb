/*
 * Receives the file produced for sharing and, when it is non-null, opens the share dialog from the
 * stored activity with the stored subject and body; a null file is ignored.
 */
package nl.daldevio.android.graph.plot;

import java.io.File;

import nl.daldevio.android.share.ResultingFileListener;
import nl.daldevio.android.share.ShareDialog;

/**
 * Sharefile callback
 */
final class ShareFileCallback implements ResultingFileListener {

	final DeviceGraphActivity activity;
	final String subject;
	final String body;
	
	ShareFileCallback(DeviceGraphActivity activity, String subject, String body) {
		this.activity=activity;
		this.subject=subject;
		this.body=body;
	}
	
	@Override
	public final void onResultingFile(File file) {
		if (file != null) {
			ShareDialog.shareFile(activity, file, "#acmeweather", subject, body); 
		}
	}
	
}
