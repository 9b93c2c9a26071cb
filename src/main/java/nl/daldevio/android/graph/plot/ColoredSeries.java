/*
 * A SimpleXYSeries that also carries a drawing color, which the plots use for line formatters and
 * tooltip backgrounds.
 */
package nl.daldevio.android.graph.plot;

import android.graphics.Color;

import com.androidplot.xy.SimpleXYSeries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class ColoredSeries extends SimpleXYSeries{
	
	private int color = Color.BLACK;
	
	public ColoredSeries(String title, int color, List<? extends Number> x, List<? extends Number> y) {
		
		super(x,y,title);
		this.color = color;
		
	}
	
	/**
	 * Keeps the default black color.
	 */
	public ColoredSeries(List<? extends Number> x, List<? extends Number> y, String format){
		
		super(x,y,format);
	
	}
	
	/**
	 * Copies both collections into lists, so points pair up by each collection's iteration order.
	 */
	public ColoredSeries(String format, int color, Set<? extends Number> x, Collection<? extends Number> y){
		
		this(format, color, new ArrayList<Number>(x), new ArrayList<Number>(y));
		
	}
	
	public final int getColor(){
		
		return color;
	}
	
	public final void setColor(int color){
		this.color = color;
	}
}
