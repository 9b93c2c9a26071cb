/*
 * Forwards a click on a preference to the fragment's addSwitch and returns false, so the click
 * counts as not handled.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;

final class ApplyClickListener implements Preference.OnPreferenceClickListener {
  final SceneEditFragment fragment;

  ApplyClickListener(SceneEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onPreferenceClick(Preference preference) {
    fragment.addSwitch();
    return false;
  }
}
