package com.ixvozo.ColorSchemeBuilder.color;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

/**
 * Helper to quickly implements sharing capabilities in an activity.
 *
 */
public class TextSharer {
	
	/**
	 * Line separator used in the current Android OS.
	 */
	public static final String LINE_SEPARATOR = System.getProperty ("line.separator");
	
	/**
	 * Used for the clipboard service and for starting the chooser.
	 */
	protected Context context;
	/**
	 * Empty means share() uses the subject as the chooser prompt.
	 */
	private String chooserTitle = "";
	
	/**
	 * Constructor.
	 * @param context Context. 
	 */
	public TextSharer(Context context){
		this.context = context;
	}
	
	/**
	 * Constructor.
	 * @param context Context.
	 * @param chooserTitle Share context prompt title.
	 */
	public TextSharer(Context context, String chooserTitle){
		this.context = context;
		this.chooserTitle = chooserTitle;
	}
	
	/**
	 * Creates an instance.
	 * @param context Context.
	 * @return {@link TextSharer}
	 */
	public static TextSharer create(Context context){
		return new TextSharer(context);
	}
	
	/**
	 * Returns the share context prompt title.
	 * @return String
	 */
	public String getChooserTitle(){
		return this.chooserTitle;
	}
	
	/**
	 * Sets the share context prompt title.
	 * @param t String
	 */
	public void setChooserTitle(String t){
		// A null title makes share() throw, because it calls equals on this value.
		this.chooserTitle = t;
	}
	
	/**
	 * Copy text to the clipboard.
	 * @param clipLabel Clip label.
	 * @param text Text to copy.
	 */
	public void copyToClipboard(String clipLabel, String text){
		// Replaces whatever clip is currently on the primary clipboard.
		ClipboardManager clipboard = (ClipboardManager)
	            this.context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(clipLabel, text);
		clipboard.setPrimaryClip(clip);
	}
	
	/**
	 * Shares text.
	 * @param subject Subject.
	 * @param text Text to share.
	 */
	public void share(String subject, String text){
					
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		
		String prompt = "";
		
		if(!this.chooserTitle.equals("")){
			prompt = this.chooserTitle;
		}else{
			prompt = subject;
		}//if else
		// Starts the chooser from the stored context with no new-task flag added, so callers pass
		// an Activity context.
		this.context.startActivity(Intent.createChooser(shareIntent, prompt));
	}
	
}
