package com.ibm.im.ims.workbench.editors.preferences;

import com.ibm.im.ims.workbench.WorkbenchPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

/**
 * Small class that is used to find, and cache, colors and fonts
 * from the preferences.
 */
public class GetNodePreferences {
	
	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " +
			"5655-TDA " +
			"(C) Copyright IBM Corp. 2010, 2014. " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication " +
			"or disclosure restricted by GSA ADP Schedule Contract with " +
			"IBM Corp.";
	
	// caches of created colors (by color string) and fonts (by preference key)
	private static Map<String, Color> nameToColorMap = new HashMap<String, Color>();
	/**
	 * Both caches are static and shared across callers; entries stay until dispose() is called.
	 */
	private static Map<String, Font> nameToFontMap = new HashMap<String, Font>();

/**
 * Get the color that is defined by the color key from the color preferences.
 *  
 * @param colorKey The key for which the color is stored.
 * @return  The color that is stored for that particular key.
 */
	public static Color fetchPreferenceColor(String colorKey) {
		IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
		String colorName = store.getString(colorKey);
		// The cache key is the stored colour string, not the preference key, so two keys holding
		// the same RGB text share one Color object.
		Color color = nameToColorMap.get(colorName);
		if (color == null) {
			// An empty or missing preference falls back to mid grey (128,128,128), which is cached
			// under that empty string.
			if (colorName != null && !colorName.isEmpty()) {
				RGB rgb = StringConverter.asRGB(colorName);
				// A null device means the current display is used; each Color is created once and
				// freed only in dispose().
				color = new Color(null, rgb);
			} else {
				color = new Color(null, 128, 128, 128);
			}

			nameToColorMap.put(colorName, color);
		}
		return color;
	}

	/**
	 * Get the font that is defined by the font key from the plugin's
	 * preference store.
	 * 
	 * @param fontKey The key for which the font is stored.
	 * @return  The font that is stored for the particular text beginning with
	 * 		 	the key "fontKey."
	 */
	public static Font fetchPreferenceFont(String fontKey) {
		IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
		// The font data is read before the cache is checked, yet a cached font is returned as is,
		// so a later change to this key's font has no effect until dispose() clears the cache.
		FontData fontData = PreferenceConverter.getFontData(store, fontKey);
		Font font = nameToFontMap.get(fontKey);
		if (font == null) {
			font = new Font(null, fontData);
			nameToFontMap.put(fontKey, font);
		}
		return font;
	}
	
	// get rid of cached colors and fonts
	public static void dispose() {
		for (Color color : nameToColorMap.values()) {
			color.dispose();
		}
		nameToColorMap.clear();
		
		for (Font font : nameToFontMap.values()) {
			font.dispose();
		}
		nameToFontMap.clear();
	}

}
