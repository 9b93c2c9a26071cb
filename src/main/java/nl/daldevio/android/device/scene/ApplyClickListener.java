package nl.daldevio.android.device.scene;

import android.support.v7.preference.Preference;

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
