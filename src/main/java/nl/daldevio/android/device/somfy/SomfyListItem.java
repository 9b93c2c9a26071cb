package nl.daldevio.android.device.somfy;

import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows2.ThreeButtonRow;
import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * List row with down, stop and up buttons. Only the button matching the current state shows
 * coloured; the others show gray.
 */
public final class SomfyListItem extends ThreeButtonRow implements DeviceHolder
{
	// Variables
	private		Somfy	somfy;

	/**
	 * Creates a new instance of the somfy list item.
	 * @param mSomfy the somfy device where this item displays data for
	 * @param clickListener the event listener when an event on this view fires
	 */
	public SomfyListItem( final Somfy mSomfy, final View.OnClickListener clickListener )
	{
		setClickListener( clickListener );
		somfy = mSomfy;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DaldeVioDevice getDevice()
	{
		return somfy;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTitle()
	{
		return somfy.getName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RowHolder bind( RowHolder holder )
	{
		// Down
		holder.button1.setImageResource( somfy.getState() == Somfy.State.Down ? R.drawable.sf_min : R.drawable.sf_min_gray );
		
		// Stop
		holder.button2.setImageResource( somfy.getState() == Somfy.State.Stop ? R.drawable.sf_favorite : R.drawable.sf_favorite_gray );
		
		// Up
		holder.button3.setImageResource( somfy.getState() == Somfy.State.Up ? R.drawable.sf_plus : R.drawable.sf_plus_gray );
		
		// The button images are set before the base bind runs on the same holder.
		return super.bind( holder );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPosition()
	{
		// Returns the drawable resource for the list icon, not an index.
		return R.drawable.ic_list_somfy;
	}
}
