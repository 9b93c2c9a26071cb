/*
 * Bar background that reports 5dp padding on every side, converted through the adapter's dpToPx,
 * so the view it backs is padded inside the outline drawn by setupBar.
 */
package nl.daldevio.android.device.energylink;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

final class PaddedBarDrawable extends GradientDrawable
{
  final EnergyBarPagerAdapter adapter;

  PaddedBarDrawable(EnergyBarPagerAdapter paramEnergyBarPagerAdapter)
  {
    this.adapter = paramEnergyBarPagerAdapter;
  }

  @Override
  public final boolean getPadding(Rect paramRect)
  {
    int i = this.adapter.dpToPx(5.0F);
    // The padding is recomputed on each call, and returning true tells the caller it applies.
    paramRect.set(new Rect(i, i, i, i));
    return true;
  }
}
