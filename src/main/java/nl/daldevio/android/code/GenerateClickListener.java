/*
 * Starts a code-generation request when the generate preference is clicked. It writes the request
 * type onto the fragment (GenerateSomfy for Somfy devices, Generate for every other type),
 * launches a CodeTask that reports back to that fragment, then calls updateProgress so the
 * progress dialog appears.
 */
package nl.daldevio.android.code;

import androidx.preference.Preference;

import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.io.request.device.CodeRequest;

final class GenerateClickListener implements Preference.OnPreferenceClickListener {
    final CodeSelectionFragment fragment;

    GenerateClickListener(CodeSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.fragment.requestType = this.fragment.deviceType == DeviceType.Somfy ? CodeRequest.RequestType.GenerateSomfy : CodeRequest.RequestType.Generate;
        if (this.fragment.requestType != null) {
            this.fragment.sendTask = new CodeTask(this.fragment, this.fragment.requestType);
            this.fragment.sendTask.execute(new Void[0]);
        }
        this.fragment.updateProgress();
        return true;
    }
}
