/*
 * Formats each domain tick of the live plot as empty text, so the seconds counter never shows.
 * Parsing is not supported and returns null.
 */
package nl.daldevio.android.graph.plot.energylink;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

final class LiveDomainFormat extends Format {
    final EnergylinkLivePlot plot;

    @Override
    public StringBuffer format(Object arg0, StringBuffer sBuf, FieldPosition pos)
    {
        // The argument must be a `Double`, or the cast throws.
        long time =  Math.round(((Double) arg0).doubleValue());

        return new StringBuffer("");
    }

    @Override
    public Object parseObject(String str, ParsePosition pos) {
        return null;
    }
    LiveDomainFormat(EnergylinkLivePlot plot) {
        this.plot = plot;
    }
}
