/*
 * A list preference that lets the user pick one of six fixed port types from a dialog of radio
 * rows, and shows the chosen type's icon and name as its own icon and summary. getOptions builds a
 * fresh adapter each time, seeded with the current selection. Tapping a row updates the adapter's
 * copy of the selection, passes the type to changePortType so the change listener can accept or
 * reject it, and dismisses the dialog if one is showing. The stored type may be null, which is
 * displayed as None.
 */
package nl.daldevio.android.device.energylink;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import nl.daldevio.android.R;
import nl.daldevio.android.list.RowListAdapter;
import nl.daldevio.android.list.rows2.BasicRow;
import nl.daldevio.android.preference.HWListPreference;
import nl.daldevio.library.device.EnergyLink.EnergyLinkPortType;

public class EnergyLinkPortPreference extends HWListPreference implements DialogInterface.OnCancelListener {
    private EnergyLinkPortType selectedType;

	/**
	 * Fixed order of the rows in the dialog; the adapter adds one row per entry, so reordering
	 * this array reorders the list.
	 */
	private EnergyLinkPortType[] portTypes = { EnergyLinkPortType.Solar,
			EnergyLinkPortType.Bike, EnergyLinkPortType.Car,
			EnergyLinkPortType.Other, EnergyLinkPortType.Water,
			EnergyLinkPortType.None, };

	public EnergyLinkPortPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final RowListAdapter getOptions() {
		return new PortListAdapter(getContext(), selectedType);
	}
	
	@Override
	public final DialogInterface.OnClickListener getClickListener() {
		return new PortDialogClickListener(this);
	}

	public final EnergyLinkPortType getPortType() {
		return selectedType;
	}

	/**
	 * Stores the raw value, null included, before null is mapped to None, so getPortType can
	 * return null while the icon and summary show None.
	 */
	public final void setPortType(EnergyLinkPortType portType) {
		this.selectedType = portType;
		if (portType == null)
			portType = EnergyLinkPortType.None;

		setIcon(EnergyLinkHelper.getPortIcon(portType, true));
		setSummary(EnergyLinkHelper.getPortTypeName(portType));
	}

	/**
	 * Applies the type only when callChangeListener accepts it; a listener that returns false
	 * leaves the stored type and the display unchanged.
	 */
	public final void changePortType(EnergyLinkPortType type) {

		if (callChangeListener(type)) {
			setPortType(type);
		}

	}

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * One dialog row per port type, titled with the type name; getPosition returns the port icon
     * looked up with false, where setPortType looks it up with true.
     */
    private final class PortRow extends BasicRow {
		private EnergyLinkPortType portType;

		public PortRow(EnergyLinkPortType portType) {
			this.portType = portType;
		}

		@Override
		public final String getTitle() {
			return EnergyLinkHelper.getPortTypeName(portType);
		}

		@Override
		public final CharSequence getSubtitle() {
			return "";
		}

		@Override
		public final int getPosition() {
			return EnergyLinkHelper.getPortIcon(portType, false);
		}

		public final EnergyLinkPortType getPortType() {
			return portType;
		}

		@Override
		public final int getLayoutId() {
			return R.layout.row_icon;
		}

	}

	private final class PortListAdapter extends RowListAdapter implements
			View.OnClickListener {

		/**
		 * Selection as this adapter sees it; it starts from the preference's value and moves on
		 * each tap so the radio buttons redraw before the dialog closes.
		 */
		private EnergyLinkPortType selectedType;

		public PortListAdapter(Context context, EnergyLinkPortType selectedType) {
			super(context);
			this.selectedType = selectedType;
			for (int i = 0; i < portTypes.length; ++i) {
                addListRow(new PortRow(portTypes[i]));
            }
			
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			View view = super.getView(position, convertView, parent);
			// Every new or recycled row view gets this adapter as its click handler, so onClick
			// can resolve the tapped type from the view's tag.
			view.setOnClickListener(this);
			
			EnergyLinkPortType type = getPortTypeOf(view);
			if (type != null) {
				// The radio button only mirrors selectedType and is made non-clickable, so a tap
				// on it is handled by the row view's click handler.
				RadioButton button = (RadioButton) view.findViewById(R.id.ckbox);
				button.setChecked(selectedType == type);
				button.setClickable(false);
			}
			return view;
		}

		@Override
		public final void onClick(View v) {
			EnergyLinkPortType type = getPortTypeOf(v);

			if (type != null) {
				selectedType = type;
				// Redraws first so the new check mark shows, then lets changePortType run the
				// change listener, which may still reject the value.
				notifyDataSetChanged();
				changePortType(type);
				if (getDialogFragment() != null)
				    getDialogFragment().dismiss();
			}
		}

		/**
		 * Reads the PortRow stored under TAG_Object on the row view; for views without such a tag
		 * it returns null, and callers then do nothing.
		 */
		private static EnergyLinkPortType getPortTypeOf(View view) {
			EnergyLinkPortType type = null;
			Object obj = view.getTag(R.id.TAG_Object);
			if (obj != null && obj instanceof PortRow) {
				type = ((PortRow) obj).getPortType();
			}
			return type;
		}

	}

}
