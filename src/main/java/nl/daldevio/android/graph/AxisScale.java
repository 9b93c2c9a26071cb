/*
 * Computes axis bounds and tick spacing for a graph. The data span is rounded up to a nice number
 * and divided into about targetTicks ticks. The bounds are then widened outward to multiples of
 * that step.
 */
package nl.daldevio.android.graph;

public final class AxisScale
{
    private double max;
    private double min;
    private double niceMax;
    private double niceMin;
    private double range;
    private double step;
    private double targetTicks = 5D;

    /**
     * Example: 3 to 47 gives range niceNumber(44)=50, step niceNumber(12.5, true)=10, niceMin 0
     * and niceMax 50.
     */
    public AxisScale( double minValue, double maxValue )
    {
        min = minValue;
        max = maxValue;
        // Equal bounds are padded by half their magnitude, or by 1 at zero, so the span is
        // positive: 4 becomes 2..6 and 0 becomes -1..1.
        if( max == min )
        {
            double pad = max == 0D ? 1.0D : Math.abs( max ) * 0.5D;
            min -= pad;
            max += pad;
        }
        range = niceNumber( max - min, false );
        // targetTicks ticks enclose targetTicks - 1 intervals, so five ticks split the range into
        // four.
        step = niceNumber( range / (targetTicks - 1.0D), true );
        niceMin = Math.floor( min / step ) * step;
        niceMax = Math.ceil( max / step ) * step;
    }

    // Rounds a value to 1, 2, 5 or 10 times a power of ten.
    private static double niceNumber( double value, boolean round )
    {
        // Splits value into a mantissa in [1,10) and a power of ten; 44 gives 4.4 and 10.
        double exponent = Math.floor( Math.log10( value ) );
        double fraction = value / Math.pow( 10D, exponent );
        double result;
        double niceFraction;
        // Rounding picks the nearest nice mantissa. Otherwise it takes the smallest nice mantissa
        // not below fraction, so the range never shrinks below the data span.
        if( round )
        {
            if( fraction < 1.5D )
                niceFraction = 1.0D;
            else
            if( fraction < 3D )
                niceFraction = 2D;
            else
            if( fraction < 7D )
                niceFraction = 5D;
            else
                niceFraction = 10D;
        } else
        if( fraction <= 1.0D )
            niceFraction = 1.0D;
        else
        if( fraction <= 2.0D )
            niceFraction = 2D;
        else
        if( fraction <= 5D )
            niceFraction = 5D;
        else
            niceFraction = 10D;
        result = niceFraction * Math.pow( 10D, exponent );
        return result;
    }

    public final double getNiceMax()
    {
        return niceMax;
    }

    public final double getNiceMin()
    {
        return niceMin;
    }

    public final double getStep()
    {
        return step;
    }
}
