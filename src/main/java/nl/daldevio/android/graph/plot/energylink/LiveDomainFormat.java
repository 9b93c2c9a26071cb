package nl.daldevio.android.graph.plot.energylink;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.a.a.c_2;

final class LiveDomainFormat extends Format {
    final EnergylinkLivePlot plot;

    @Override
    public StringBuffer format(Object arg0, StringBuffer sBuf, FieldPosition pos)
    {
        long time =  Math.round(((Double) arg0).doubleValue());
        c_2 myDate = new c_2(time);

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
