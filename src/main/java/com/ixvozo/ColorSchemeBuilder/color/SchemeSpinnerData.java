package com.ixvozo.ColorSchemeBuilder.color;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;

import com.ixvozo.ColorSchemeBuilder.R;

import java.util.Arrays;
import java.util.List;

/**
 * Helper class for having ArrayAdapter data.
 *
 */
public class SchemeSpinnerData {
	
	/**
	 * Parallel arrays: ids[i] and labels[i] describe the same scheme.
	 */
	private String [] ids = new String[0];
	private String [] labels = new String[0];
	private Context context;
	
	/**
	 * Constructor.
	 * @param context Context.
	 */
	public SchemeSpinnerData(Context context){
		this.context = context;
	}
	
	/**
	 * Constructor.
	 * @param context Context.
	 * @param ids Ids.
	 * @param labels Labels.
	 */
	public SchemeSpinnerData(Context context, String [] ids, String [] labels){
		this.context = context;
		// Stored as given. getCount uses ids and the adapter uses labels, so both should be the
		// same length.
		this.ids = ids;
		this.labels = labels;
	}
	
	/**
	 * Find the index of a particular scheme id in the array. 
	 * @param id Scheme id.
	 * @return int
	 */
	public int indexOfId(int id){
		// Ids are kept as strings, so the int is converted first. Returns -1 when the id is
		// absent.
		List<String> idsList = Arrays.asList(this.ids);
		return idsList.indexOf(String.valueOf(id));
	}
	
	/**
	 * Loads data with a query.
	 * @param query Query.
	 * @return int
	 */
	public int loadQuery(String query){
		ColorSchemeDbHelper db = new ColorSchemeDbHelper(this.context);
		SQLiteDatabase sQLiteDB = db.getReadableDatabase();
		// The query must return the id in column 0 and the label in column 1.
		Cursor cursor = sQLiteDB.rawQuery(query, null);
		try {
			int count = cursor.getCount();
			// Sized to the row count, so an empty result leaves both arrays empty.
			this.ids = new String [count];
			this.labels = new String [count];
			
			if(cursor.moveToFirst()){
				int i = 0;
				do{
					this.ids[i] = cursor.getString(0);
					this.labels[i] = cursor.getString(1);
					i++;
				}while(cursor.moveToNext());
			}//if
			
			return count;
		} finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Creates a data adapter.
	 * @return ArrayAdapter
	 */
	public ArrayAdapter<String> createAdapter(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, R.layout.support_simple_spinner_dropdown_item, this.labels);
		adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
		return adapter;
	}
	
	/**
	 * Returns the total items count of the set.
	 * @return int
	 */
	public int getCount(){
		return this.ids.length;
	}
	
	/**
	 * Returns an scheme id at a particular index.
	 * @param index Index.
	 * @return int
	 */
	public int getIdAt(int index){
		// Out-of-range indexes, including -1, give 0. A non-numeric id makes parseInt throw.
		return index >= 0 && index < this.ids.length ? Integer.parseInt(ids[index]) : 0;
	}
	
	/**
	 * @return the ids
	 */
	public String [] getIds() {
		return ids;
	}
	
	/**
	 * @return the labels
	 */
	public String [] getLabels() {
		return labels;
	}
	
}
