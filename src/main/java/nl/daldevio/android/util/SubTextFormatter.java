/*
 * Turns marker pairs in a string into styled spans. format passes the text through applySpans once
 * for each fixed marker, then once more for a custom marker that carries its own color and size.
 * The helper methods only wrap text in markers and call format. Each pass styles only the first
 * pair of its marker, so any later pairs stay as plain text.
 */
package nl.daldevio.android.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

public final class SubTextFormatter {
    public static CharSequence format(CharSequence string) {
    	string = applySpans(string, "@@", new RelativeSizeSpan(1.3f), new ForegroundColorSpan(0xff4198ec)); // A bit big, blue
    	string = applySpans(string, "##", new RelativeSizeSpan(1.0f), new ForegroundColorSpan(0xff7e7e7e)); // Normal, gray
    	string = applySpans(string, "&&", new RelativeSizeSpan(1.3f), new ForegroundColorSpan(0xff7e7e7e)); // A bit big, gray
    	string = applySpans(string, "__", new RelativeSizeSpan(1.0f), new ForegroundColorSpan(0xff0b6ead)); // Normal, blue
        string = applySpans(string, "**", new ForegroundColorSpan(0xff4198ec)); // Just blue text

        // Match custom size and color
        String token = "";
        String color = null;
        // For formatSized("ff0000", 1.5f, "Hi") the text is "&#ff0000#;1.5#.Hi&#ff0000#;1.5#.",
        // which gives color "#ff0000" here and size "1.5" below.
        if (string.toString().contains("&#") && string.toString().contains("#;")) {
	        color = string.toString().substring(string.toString().indexOf("&#"), string.toString().indexOf("#;"));
	        color = color.replace("&", "");
        }

        String size = null;
        if(string.toString().contains("#;") && string.toString().contains("#.")){
        	size = string.toString().substring(string.toString().indexOf("#;"), string.toString().indexOf("#."));
    		size = size.replace("#;", "");
        }
        
        if (color != null) {
        	Log.d("SubTextFormatter", "color to parse: " + color);
        	int parsedColor = Color.parseColor(color);

        	Log.d("SubTextFormatter", "size to parse: " + size);
        	float parsedSize = Float.parseFloat(size);

        	// The token is the whole opening marker, here "&#ff0000#;1.5#.", so applySpans strips
        	// both copies and styles "Hi".
        	token = string.toString().substring(string.toString().indexOf("&#"), string.toString().indexOf("#."));
        	token += "#.";

        	Log.d("SubTextFormatter", "token: " + token);

        	string = applySpans(string, token, new RelativeSizeSpan(parsedSize), new ForegroundColorSpan(parsedColor));
        }

        return string;
    }

    public static CharSequence formatBold(String string) {
        return format("**" + string + "**");
    }

    public static CharSequence formatTitled(final String title, final String subtitle) {
    	StringBuilder sb = new StringBuilder();
    	
    	// Empty parts are left out so that no empty marker pair reaches format.
    	if (title.length() > 0) {
    		sb.append("@@");
    		sb.append(title);
    		sb.append("@@");    		
    	}
    	if (subtitle.length() > 0) {
    		sb.append("##");
    		sb.append(subtitle);
    		sb.append("##");    		
    	}
    	
        return format(sb.toString());
    }

    public static CharSequence formatSized(final String color, final float size, final String str) {
    	StringBuilder sb = new StringBuilder();
    	
    	if (str.length() > 0) {
    		// The color is passed without its leading #, since format supplies one when it drops
    		// the &.
    		sb.append("&#" + color + "#;" + size + "#.");
    		sb.append(str);
    		sb.append("&#" + color + "#;" + size + "#.");   		
    	}
    	
        return format(sb.toString());
    }

    public static CharSequence formatSubtitle(String line) {
        return formatTitled("", line);
    }

    private static CharSequence applySpans(CharSequence source, String token, CharacterStyle... styles) {
        final int tokenLength = token.length();
        // For "@@Hi@@" start is 2 and end is 4, so only "Hi" gets the styles. A lone marker gives
        // end -1 and leaves the text unchanged.
        final int start = source.toString().indexOf(token) + tokenLength;
        final int end = source.toString().indexOf(token, start);
        if (start >= 0 && end >= 0) {
            // Building from the source keeps the spans set by earlier passes.
            SpannableStringBuilder ssb = new SpannableStringBuilder(source);
            for (CharacterStyle style : styles) {
                ssb.setSpan(style, start, end, 0);
            }
            // The closing marker is deleted first so that start still points at the right place
            // for deleting the opening one.
            ssb.delete(end, end + tokenLength);
            ssb.delete(start - tokenLength, start);
            source = ssb;
        }
        return source;
    }

}
