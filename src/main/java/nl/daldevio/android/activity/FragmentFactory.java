/*
 * Creates a fragment from a fully qualified class name by reflection, calling the class's public
 * no-argument constructor.
 */
package nl.daldevio.android.activity;

import androidx.fragment.app.Fragment;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class FragmentFactory {
	
	public static Fragment createFragment(String fragmentClass){
		Log.d("ContentActivity", "Dynamicly loading fragment: "+fragmentClass);
		Fragment newFragment = null;
		Class<?> clazz = null;
		try {
			clazz = Class.forName(fragmentClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Constructor<?> ctor = null;
		try {
			ctor = clazz.getConstructor();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		try {
			Object object = ctor.newInstance();
			// Returns null when the new object is not a Fragment, or when construction throws one
			// of the exceptions caught below; those exceptions are only printed.
			if(object instanceof Fragment){
				newFragment = (Fragment) object;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return newFragment;
		
	}
}
