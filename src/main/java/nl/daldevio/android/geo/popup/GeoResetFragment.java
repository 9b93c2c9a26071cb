/*
 * Supplies the content of a reset confirmation popup. It inflates the reset layout and wires the
 * host popup's positive and negative buttons. Each button finishes the host activity: RESULT_OK
 * for reset and RESULT_CANCELED for cancel. No reset is done here; whoever started the activity
 * acts on the result code. GeoResetPopupActivity supplies this fragment through getFragment.
 */
package nl.daldevio.android.geo.popup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import nl.daldevio.android.R;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public final class GeoResetFragment extends Fragment {


    private RelativeLayout layout;

    private ResetClickListener resetListener;
    private CancelClickListener cancelListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        layout = (RelativeLayout) inflater.inflate(R.layout.geo_reset_users_popup, container, false);
        // The host's buttons are set right after this, so the host must be an
        // AbstractPopupFragmentActivity or the casts throw ClassCastException.
        resetListener = new ResetClickListener();
        cancelListener = new CancelClickListener();

        ((AbstractPopupFragmentActivity) getActivity()).setPositiveButton(R.string.geo_reset, resetListener);

        ((AbstractPopupFragmentActivity) getActivity()).setNegativeButton(R.string.cancel, cancelListener);


        return layout;
    }

	@Override
	public void onResume() {
		getActivity().setTitle(getResources().getString(R.string.geo_prefs_reset_users));
		super.onResume();
	}

	private final class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // An empty Intent is returned as result data; only the result code carries meaning.
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_CANCELED, intent);
            getActivity().finish();
        }
    }

    private final class ResetClickListener  implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            Intent intent = new Intent();
	        getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
