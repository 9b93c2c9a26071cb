package nl.daldevio.android.geo;

import android.content.DialogInterface;

final class PermissionDeniedClickListener implements DialogInterface.OnClickListener {
    final GeoSelectionFragment fragment;

    PermissionDeniedClickListener(GeoSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // without the location permission no location can be picked: close the picker
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().finish();
        }
    }
}
