package com.ixvozo.ColorSchemeBuilder.color;

import android.content.Context;

import com.ixvozo.ColorSchemeBuilder.R;
import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;

import java.util.List;

/**
 * Class to export different formats for a color scheme.
 *
 */
public class SchemeExporter {

	/**
	 * Output formats enum.
	 *
	 */
	public enum Format {
		
		/**
		 * Text format.
		 */
		Text,
		
		/**
		 * HTML format.
		 */
		HTML,
		
		/**
		 * Android XML format.
		 */
		Android
		
	}
	
	protected Context context;
	
	TextSharer sharer = null;
	
	/**
	 * Constructor.
	 * @param context Context.
	 */
	public SchemeExporter(Context context){
		// Kept so each export can open its own database helper.
		this.context = context;
		this.sharer = TextSharer.create(context);
		// A non-empty chooser title here makes share() use this text as the prompt instead of the
		// subject.
		this.sharer.setChooserTitle(context.getResources().getString(R.string.common_bt_share));
	}
	
	/**
	 * Creates an instance.
	 * @param context Context.
	 * @return {@link SchemeExporter}
	 */
	public static SchemeExporter create(Context context){
		return new SchemeExporter(context);
	}
	
	/**
	 * Shortcut method for exporting schemes in different formats.
	 * @param schemeId Scheme id.
	 * @param format Format.
	 * @return Exported string.
	 */
	public String format(int schemeId, Format format){
		
		String result;
		
		// Switching on a null format throws NullPointerException. The default branch falls back to
		// Android XML.
		switch (format) {
			case Android:
				result = androidScheme(schemeId);
				break;
			case HTML:
				result = htmlScheme(schemeId);
				break;
			case Text:
				result = textScheme(schemeId);
				break;
			default:
				result = androidScheme(schemeId);
		}
		
		return result;
	}
	
	/**
	 * Copies a scheme as a text item to clipboard.
	 * @param schemeId Scheme id.
	 */
	public void copyScheme(int schemeId){
		// Ids of zero or below are ignored and nothing reaches the clipboard.
		if(schemeId > 0){
			this.sharer.copyToClipboard("Color Scheme Builder", textScheme(schemeId));
		}//if
	}
	
	/**
	 * Shares a scheme as a text item.
	 * @param schemeId Scheme id.
	 */
	public void shareScheme(int schemeId){
		// Ids of zero or below are ignored and no chooser is shown.
		if(schemeId > 0){
			this.sharer.share("Color Scheme Builder", textScheme(schemeId));
		}//if
	}
	
	/**
	 * Exports a scheme in text form.
	 * @param schemeId Scheme id.
	 * @return Exported string.
	 */
	public String textScheme(int schemeId){
		
		// Returned unchanged when the scheme is not found or has id 0.
		String result = "Error";
		
		ColorSchemeDbHelper db = new ColorSchemeDbHelper(this.context);
		ColorScheme scheme = db.getScheme(schemeId);
		List<ColorItem> colors = db.getSchemeColors(schemeId);
		// Both lookups run before the database is closed, so the loop below only reads the
		// returned list.
		db.closeDatabase();
		
		// A scheme with id 0 counts as not found.
		if(scheme != null && scheme.getId() != 0){
			
			String nl = TextSharer.LINE_SEPARATOR;
			
			
			String schemeHex = "";
			int index = 0;
			String schemeOutput = "";
			
			String safe = this.context.getResources().getString(R.string.msg_safe);
			String unsafe = this.context.getResources().getString(R.string.msg_unsafe);
			
			// One row per color, numbered from 1, e.g. "[1] #CC0000 - description - safe text -
			// name". The name part is left out when the name is empty.
			for (ColorItem color : colors) {
				
				// hex list row
				schemeHex = schemeHex + (schemeHex.equals("") ? color.getHex() : ", " + color.getHex());
					
				// details list row
				schemeOutput = schemeOutput + "[" + (index + 1) + "] " + color.getHex() + " - " + color.getDescription() + " - " + (color.getSafe() == 1 ? safe : unsafe) + (color.getName().length() > 0 ? " - " + color.getName() : "") + nl;
				
				index ++;
				
			}//for each color
			
			String colorsSpace = "";
			
			// With no colors the output is just the header, the scheme name and an empty hex line,
			// with no dashed block.
			if(schemeOutput.length() > 0){
				colorsSpace = nl + "----------------------------------" + nl;
				colorsSpace += schemeOutput;
				colorsSpace += "----------------------------------" + nl;
			}//if
			
			//result
			result = "Color Scheme Builder" + nl + "Scheme: " + scheme.getName() + nl + nl + schemeHex + nl + colorsSpace;
			
			
		}//if
		
		return result;
		
	}
	
	/**
	 * Exports a scheme in HTML form.
	 * @param schemeId Scheme id.
	 * @return Exported string.
	 */
	public String htmlScheme(int schemeId){
		
		String result = "Error";
		
		ColorSchemeDbHelper db = new ColorSchemeDbHelper(this.context);
		ColorScheme scheme = db.getScheme(schemeId);
		List<ColorItem> colors = db.getSchemeColors(schemeId);
		// Both lookups run before the database is closed.
		db.closeDatabase();
		
		// A scheme with id 0 counts as not found and gives "Error".
		if(scheme != null && scheme.getId() != 0){
			
			String nl = TextSharer.LINE_SEPARATOR;
			
			String schemeOutput = "";
			int index = 0;
			
			String namedColorsText = this.context.getResources().getString(R.string.action_named_colors);
			String colorText = this.context.getResources().getString(R.string.title_color);
			
			String safe = this.context.getResources().getString(R.string.msg_safe);
			String unsafe = this.context.getResources().getString(R.string.msg_unsafe);
			
			for (ColorItem color : colors) {
								
				// details list row
				if(index == 0){
					// The header row is written once, before the first color, so an empty list
					// produces no rows at all.
					schemeOutput += "<tr>  <td>" + colorText + "</td> <td>HEX-RGB</td> <td>DEC-RGB</td> <td>" + safe + "</td> <td>" + namedColorsText + "</td> </tr>" + nl;
				}//if index == 0
				
				schemeOutput += "<tr> " +
							"<td bgcolor='" + color.getHex() + "'>Color</td> " +
							"<td>" + color.getHex() + "</td> " +
							"<td>" + color.getDescription() + "</td> " +
							"<td>" + (color.getSafe() == 1 ? safe : unsafe) + "</td> " +
							"<td>" + color.getName() + "." + "</td> " +
							"</tr>"  + nl;
								
				index ++;
				
			}//for each color
			
			String colorsSpace = "";
			
			// With no colors the html/body wrapper is left out, and only the two comment lines are
			// returned.
			if(schemeOutput.length() > 0){
				
				colorsSpace = nl + "<html>" + nl + "<head><title>" + scheme.getName() + "</title></head>" + nl + "<body>" + nl;
				colorsSpace += "<p><strong>Color Scheme Builder :: " + scheme.getName() + "</strong></p>" + nl;
				colorsSpace += "<table border='1' padding='1' width='100%'>" + nl;
				
				colorsSpace += schemeOutput;
				
				colorsSpace += "</table>" + nl;
				colorsSpace += "</body>" + nl + "</html>";
				
			}//if
			
			//result
			result = "<!-- Color Scheme Builder -->" + nl + "<!-- Scheme: " + scheme.getName() + " -->" + nl + colorsSpace;
			
		}//if
		
		return result;
		
	}
	
	/**
	 * Exports a scheme in XML form for Android.
	 * @param schemeId Scheme id.
	 * @return Exported string.
	 */
	public String androidScheme(int schemeId){
		
		String result = "Error";
		
		ColorSchemeDbHelper db = new ColorSchemeDbHelper(this.context);
		ColorScheme scheme = db.getScheme(schemeId);
		List<ColorItem> colors = db.getSchemeColors(schemeId);
		db.closeDatabase();
		
		if(scheme != null && scheme.getId() != 0){
			
			String nl = TextSharer.LINE_SEPARATOR;
			
			String schemeOutput = "";
			// Starts at 1 and counts every color, named or not. A second color with a blank name
			// becomes "color2".
			int index = 1;
			String indent = "    ";
			
			String androidColor = "";
			String colorTextName = "";
			String colorHexCode = "";
			String colorDesc = "";
			
			schemeOutput = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + nl + "<resources>" + nl + nl;
			schemeOutput += indent + "<!-- Color Scheme Builder // " + scheme.getName() + " -->" + nl + nl;
			
			//output scheme colors
			for (ColorItem color : colors) {
				
				// A blank or whitespace-only name falls back to the positional name.
				if(color.getName().trim().length() > 0){
					
					colorDesc = "<!-- " + color.getDescription() + " -->";
					colorHexCode = color.getHex();
					colorTextName = color.getName();
					colorTextName = PreferenceHelper.normalizeText(colorTextName);
					colorTextName = PreferenceHelper.toSlug(colorTextName);
					// Android resource names cannot contain hyphens, so they are turned into
					// underscores. Identical names are not made unique here.
					colorTextName = colorTextName.replace("-", "_");
					
					androidColor = indent + "<color name=\"" + colorTextName + "\">" + 
								   colorHexCode + "</color> " + colorDesc + nl;	
					
				}else{
					
					colorDesc = "<!-- " + color.getDescription() + " -->";
					
					androidColor = indent + "<color name=\"" + ("color" + String.valueOf(index)) + "\">" + // <color name="color1">.  
								   color.getHex() + "</color> " + colorDesc + nl;
					
				}//if else
				
				//output this RGB item
				schemeOutput += androidColor; //<color name="color1">#CC0000</color> <!-- Red -->
				
				index ++;
				
			}//for each color
			
			// Closes the resources element opened before the loop.
			schemeOutput += nl + "</resources>";
			
			//result
			result = schemeOutput;
			
		}//if
		
		return result;
		
	}
	
}
