/*
 * Stores colour schemes, the colours in each scheme and a reference list of named colours in a
 * local SQLite database of three tables, and maps rows to and from ColorScheme, ColorItem and
 * NamedColor objects. onCreate leaves the named-colour table empty. populateColorList fills it
 * from the VALUES clauses in getNamedColorInserts, and resetDatabase drops all three tables and
 * recreates them empty. saveSchemeColor looks each colour's hex up in that list, so names and
 * decimal text for known colours depend on the list having been filled. Scheme colours point to
 * their scheme through the scheme_id column, and deleteScheme removes them before the scheme row.
 * The scheme sort order is read from preferences once, in the constructor, and used by
 * searchSchemes and getAllSchemes.
 */
package com.ixvozo.ColorSchemeBuilder.color;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;
import com.ixvozo.ColorSchemeBuilder.model.NamedColor;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens data.db at version 3 through SQLiteOpenHelper, which calls onCreate for a new file and
 * onUpgrade when an older version is found. Each public method fetches the database itself, so
 * callers pass and receive model objects rather than database handles.
 */
public class ColorSchemeDbHelper extends SQLiteOpenHelper {
	/**
	 * Builds the scheme-colour table. The scheme_id column holds the ColorItem scheme id, which
	 * links a colour to its scheme row. The constants are declared further down but referenced
	 * through the class name. This compiles and yields the full text only because they are
	 * compile-time constant strings, so they are inlined. If any of them became non-constant, this
	 * field would pick up null at class initialisation.
	 */
	private static final String SQL_CREATE_SCHEME_COLOR = "CREATE TABLE "
			+ ColorSchemeDbHelper.TABLE_SCHEME_COLOR + "(" + ColorSchemeDbHelper.SCHEME_COLOR_COL_ID
			+ " INTEGER PRIMARY KEY, " + ColorSchemeDbHelper.SCHEME_COLOR_COL_HEX_RGB + " TEXT, "
			+ ColorSchemeDbHelper.SCHEME_COLOR_COL_DEC_RGB + " TEXT, " + ColorSchemeDbHelper.SCHEME_COLOR_COL_NAME
			+ " TEXT, " + ColorSchemeDbHelper.SCHEME_COLOR_COL_SAFE + " INTEGER,"
			+ ColorSchemeDbHelper.SCHEME_COLOR_COL_SCHEME_ID + " INTEGER" + ")";

	/**
	 * Builds the named-colour table: an INTEGER PRIMARY KEY id, then type, category, hex_rgb,
	 * dec_rgb, name, safe and hex_safe_short in that order. This is the order the columns are
	 * listed in populateColorList and the order of the seven values in each string from
	 * getNamedColorInserts. Like the scheme-colour text above, it refers through the class name to
	 * constants declared below.
	 */
	private static final String SQL_CREATE_COLOR_LIST = "CREATE TABLE "
			+ ColorSchemeDbHelper.TABLE_COLOR_LIST + "(" + ColorSchemeDbHelper.COLOR_LIST_COL_ID + " INTEGER PRIMARY KEY, "
			+ ColorSchemeDbHelper.COLOR_LIST_COL_TYPE + " TEXT, " + ColorSchemeDbHelper.COLOR_LIST_COL_CATEGORY + " TEXT, "
			+ ColorSchemeDbHelper.COLOR_LIST_COL_HEX_RGB + " TEXT, " + ColorSchemeDbHelper.COLOR_LIST_COL_DEC_RGB
			+ " TEXT, " + ColorSchemeDbHelper.COLOR_LIST_COL_NAME + " TEXT, " + ColorSchemeDbHelper.COLOR_LIST_COL_SAFE
			+ " INTEGER" + "," + ColorSchemeDbHelper.COLOR_LIST_COL_HEX_SAFE_SHORT + " TEXT" + ")";
	public static final String LOG_FILE_NAME = "data.log";
	public static final String DATABASE_NAME = "data.db";
	/**
	 * Public table names. countRows takes one of these as its argument, since it puts the name
	 * straight into the SQL text.
	 */
	public static final String TABLE_SCHEME = "tbl_scheme";
	public static final String TABLE_SCHEME_COLOR = "tbl_scheme_color";
	public static final String TABLE_COLOR_LIST = "tbl_color_list";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file. Raising it makes
	 * onUpgrade run with the stored version as oldVersion, so a matching step must be added to the
	 * switch there.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * Column names. The same text (id, name, hex_rgb and so on) recurs across tables, so each
	 * table keeps its own constant set, and every query reads columns by name through
	 * getColumnIndex.
	 */
	private static final String SCHEME_COL_ID = "id";
	private static final String SCHEME_COL_NAME = "name";
	private static final String SCHEME_COL_DESCRIPTION = "description";
	private static final String SCHEME_COLOR_COL_ID = "id";
	private static final String SCHEME_COLOR_COL_HEX_RGB = "hex_rgb";
	private static final String SCHEME_COLOR_COL_DEC_RGB = "dec_rgb";
	private static final String SCHEME_COLOR_COL_NAME = "name";
	private static final String SCHEME_COLOR_COL_SAFE = "safe";
	private static final String SCHEME_COLOR_COL_SCHEME_ID = "scheme_id";
	private static final String COLOR_LIST_COL_ID = "id";
	private static final String COLOR_LIST_COL_TYPE = "type";
	private static final String COLOR_LIST_COL_CATEGORY = "category";
	private static final String COLOR_LIST_COL_HEX_RGB = "hex_rgb";
	private static final String COLOR_LIST_COL_DEC_RGB = "dec_rgb";
	private static final String COLOR_LIST_COL_NAME = "name";
	private static final String COLOR_LIST_COL_SAFE = "safe";
	private static final String COLOR_LIST_COL_HEX_SAFE_SHORT = "hex_safe_short";
	/**
	 * Scheme sort mode used by searchSchemes: 0 is id ascending, 1 id descending, 2 name ascending
	 * and 3 name descending, while any other value gives no ORDER BY. The initial 1 is replaced in
	 * the constructor and not changed afterwards, so a new preference only applies to a helper
	 * created later.
	 */
	private int sortOrder = 1;
	/**
	 * Builds the scheme table with id, name and description. A database created at this version
	 * already has description, which onUpgrade adds only for files at version 1 or 2.
	 */
	private static final String CREATE_SCHEME_TABLE = "CREATE TABLE " + TABLE_SCHEME
			+ "(" + SCHEME_COL_ID + " INTEGER PRIMARY KEY, " + SCHEME_COL_NAME
			+ " TEXT, " + SCHEME_COL_DESCRIPTION + " TEXT )";
	Context context;

	/**
	 * SQLiteOpenHelper does not open the file here. The first getReadableDatabase or
	 * getWritableDatabase call opens it and runs onCreate or onUpgrade as needed.
	 */
	public ColorSchemeDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		this.sortOrder = PreferenceHelper.getSchemeOrder(context);
	}

	/**
	 * Returns a new array of SQL VALUES clauses, one per named colour, each with seven values:
	 * type, category, hex, decimal text, name, safe flag and short hex. For example, the Red row
	 * gives category 'Red', hex '#FF0000', decimal 'RGB(255,0,0)', name 'Red', safe 1 and short
	 * hex '#F00'. In this list every row with safe 0 has an empty short hex. Some hex values
	 * appear more than once under different categories or names, such as '#FF00FF' for both
	 * Fuchsia and Magenta, and the table has no constraint making hex unique.
	 */
	public static String[] getNamedColorInserts() {
		return new String[] {
				"values('Named Color','Red','#CD5C5C','RGB(205,92,92)','Indian Red',0,'');",
				"values('Named Color','Red','#F08080','RGB(240,128,128)','Light Coral',0,'');",
				"values('Named Color','Red','#FA8072','RGB(250,128,114)','Salmon',0,'');",
				"values('Named Color','Red','#E9967A','RGB(233,150,122)','Dark Salmon',0,'');",
				"values('Named Color','Red','#FFA07A','RGB(255,160,122)','Light Salmon',0,'');",
				"values('Named Color','Red','#DC143C','RGB(220,20,60)','Crimson',0,'');",
				"values('Named Color','Red','#FF0000','RGB(255,0,0)','Red',1,'#F00');",
				"values('Named Color','Red','#B22222','RGB(178,34,34)','Fire Brick',0,'');",
				"values('Named Color','Red','#8B0000','RGB(139,0,0)','Dark Red',0,'');",
				"values('Named Color','Pink','#FFC0CB','RGB(255,192,203)','Pink',0,'');",
				"values('Named Color','Pink','#FFB6C1','RGB(255,182,193)','Light Pink',0,'');",
				"values('Named Color','Pink','#FF69B4','RGB(255,105,180)','Hot Pink',0,'');",
				"values('Named Color','Pink','#FF1493','RGB(255,20,147)','Deep Pink',0,'');",
				"values('Named Color','Pink','#C71585','RGB(199,21,133)','Medium Violet Red',0,'');",
				"values('Named Color','Pink','#DB7093','RGB(219,112,147)','Pale Violet Red',0,'');",
				"values('Named Color','Orange','#FFA07A','RGB(255,160,122)','Light Salmon',0,'');",
				"values('Named Color','Orange','#FF7F50','RGB(255,127,80)','Coral',0,'');",
				"values('Named Color','Orange','#FF6347','RGB(255,99,71)','Tomato',0,'');",
				"values('Named Color','Orange','#FF4500','RGB(255,69,0)','Orange Red',0,'');",
				"values('Named Color','Orange','#FF8C00','RGB(255,140,0)','Dark Orange',0,'');",
				"values('Named Color','Orange','#FFA500','RGB(255,165,0)','Orange',0,'');",
				"values('Named Color','Yellow','#FFD700','RGB(255,215,0)','Gold',0,'');",
				"values('Named Color','Yellow','#FFFF00','RGB(255,255,0)','Yellow',1,'#FF0');",
				"values('Named Color','Yellow','#FFFFE0','RGB(255,255,224)','Light Yellow',0,'');",
				"values('Named Color','Yellow','#FFFACD','RGB(255,250,205)','Lemon Chiffon',0,'');",
				"values('Named Color','Yellow','#FAFAD2','RGB(250,250,210)','Light Goldenrod Yellow',0,'');",
				"values('Named Color','Yellow','#FFEFD5','RGB(255,239,213)','Papaya Whip',0,'');",
				"values('Named Color','Yellow','#FFE4B5','RGB(255,228,181)','Moccasin',0,'');",
				"values('Named Color','Yellow','#FFDAB9','RGB(255,218,185)','Peach Puff',0,'');",
				"values('Named Color','Yellow','#EEE8AA','RGB(238,232,170)','Pale Goldenrod',0,'');",
				"values('Named Color','Yellow','#F0E68C','RGB(240,230,140)','Khaki',0,'');",
				"values('Named Color','Yellow','#BDB76B','RGB(189,183,107)','Dark Khaki',0,'');",
				"values('Named Color','Purple','#E6E6FA','RGB(230,230,250)','Lavender',0,'');",
				"values('Named Color','Purple','#D8BFD8','RGB(216,191,216)','Thistle',0,'');",
				"values('Named Color','Purple','#DDA0DD','RGB(221,160,221)','Plum',0,'');",
				"values('Named Color','Purple','#EE82EE','RGB(238,130,238)','Violet',0,'');",
				"values('Named Color','Purple','#DA70D6','RGB(218,112,214)','Orchid',0,'');",
				"values('Named Color','Purple','#FF00FF','RGB(255,0,255)','Fuchsia',1,'#F0F');",
				"values('Named Color','Purple','#FF00FF','RGB(255,0,255)','Magenta',1,'#F0F');",
				"values('Named Color','Purple','#BA55D3','RGB(186,85,211)','Medium Orchid',0,'');",
				"values('Named Color','Purple','#9370DB','RGB(147,112,219)','Medium Purple',0,'');",
				"values('Named Color','Purple','#9966CC','RGB(153,102,204)','Amethyst',1,'#96C');",
				"values('Named Color','Purple','#8A2BE2','RGB(138,43,226)','Blue Violet',0,'');",
				"values('Named Color','Purple','#9400D3','RGB(148,0,211)','Dark Violet',0,'');",
				"values('Named Color','Purple','#9932CC','RGB(153,50,204)','Dark Orchid',0,'');",
				"values('Named Color','Purple','#8B008B','RGB(139,0,139)','Dark Magenta',0,'');",
				"values('Named Color','Purple','#800080','RGB(128,0,128)','Purple',0,'');",
				"values('Named Color','Purple','#4B0082','RGB(75,0,130)','Indigo',0,'');",
				"values('Named Color','Purple','#6A5ACD','RGB(106,90,205)','Slate Blue',0,'');",
				"values('Named Color','Purple','#483D8B','RGB(72,61,139)','Dark Slate Blue',0,'');",
				"values('Named Color','Purple','#7B68EE','RGB(123,104,238)','Medium Slate Blue',0,'');",
				"values('Named Color','Green','#ADFF2F','RGB(173,255,47)','Green Yellow',0,'');",
				"values('Named Color','Green','#7FFF00','RGB(127,255,0)','Chartreuse',0,'');",
				"values('Named Color','Green','#7CFC00','RGB(124,252,0)','Lawn Green',0,'');",
				"values('Named Color','Green','#00FF00','RGB(0,255,0)','Lime',1,'#0F0');",
				"values('Named Color','Green','#32CD32','RGB(50,205,50)','Lime Green',0,'');",
				"values('Named Color','Green','#98FB98','RGB(152,251,152)','Pale Green',0,'');",
				"values('Named Color','Green','#90EE90','RGB(144,238,144)','Light Green',0,'');",
				"values('Named Color','Green','#00FA9A','RGB(0,250,154)','Medium Spring Green',0,'');",
				"values('Named Color','Green','#00FF7F','RGB(0,255,127)','Spring Green',0,'');",
				"values('Named Color','Green','#3CB371','RGB(60,179,113)','Medium Sea Green',0,'');",
				"values('Named Color','Green','#2E8B57','RGB(46,139,87)','Sea Green',0,'');",
				"values('Named Color','Green','#228B22','RGB(34,139,34)','Forest Green',0,'');",
				"values('Named Color','Green','#008000','RGB(0,128,0)','Green',0,'');",
				"values('Named Color','Green','#006400','RGB(0,100,0)','Dark Green',0,'');",
				"values('Named Color','Green','#9ACD32','RGB(154,205,50)','Yellow Green',0,'');",
				"values('Named Color','Green','#6B8E23','RGB(107,142,35)','Olive Drab',0,'');",
				"values('Named Color','Green','#808000','RGB(128,128,0)','Olive',0,'');",
				"values('Named Color','Green','#556B2F','RGB(85,107,47)','Dark Olive Green',0,'');",
				"values('Named Color','Green','#66CDAA','RGB(102,205,170)','Medium Aquamarine',0,'');",
				"values('Named Color','Green','#8FBC8F','RGB(143,188,143)','Dark Sea Green',0,'');",
				"values('Named Color','Green','#20B2AA','RGB(32,178,170)','Light Sea Green',0,'');",
				"values('Named Color','Green','#008B8B','RGB(0,139,139)','Dark Cyan',0,'');",
				"values('Named Color','Green','#008080','RGB(0,128,128)','Teal',0,'');",
				"values('Named Color','Blue','#00FFFF','RGB(0,255,255)','Aqua / Cyan',1,'#0FF');",
				"values('Named Color','Blue','#E0FFFF','RGB(224,255,255)','Light Cyan',0,'');",
				"values('Named Color','Blue','#AFEEEE','RGB(175,238,238)','Pale Turquoise',0,'');",
				"values('Named Color','Blue','#7FFFD4','RGB(127,255,212)','Aquamarine',0,'');",
				"values('Named Color','Blue','#40E0D0','RGB(64,224,208)','Turquoise',0,'');",
				"values('Named Color','Blue','#48D1CC','RGB(72,209,204)','Medium Turquoise',0,'');",
				"values('Named Color','Blue','#00CED1','RGB(0,206,209)','Dark Turquoise',0,'');",
				"values('Named Color','Blue','#5F9EA0','RGB(95,158,160)','Cadet Blue',0,'');",
				"values('Named Color','Blue','#4682B4','RGB(70,130,180)','Steel Blue',0,'');",
				"values('Named Color','Blue','#B0C4DE','RGB(176,196,222)','Light Steel Blue',0,'');",
				"values('Named Color','Blue','#B0E0E6','RGB(176,224,230)','Powder Blue',0,'');",
				"values('Named Color','Blue','#ADD8E6','RGB(173,216,230)','Light Blue',0,'');",
				"values('Named Color','Blue','#87CEEB','RGB(135,206,235)','Sky Blue',0,'');",
				"values('Named Color','Blue','#87CEFA','RGB(135,206,250)','Light Sky Blue',0,'');",
				"values('Named Color','Blue','#00BFFF','RGB(0,191,255)','Deep Sky Blue',0,'');",
				"values('Named Color','Blue','#1E90FF','RGB(30,144,255)','Dodger Blue',0,'');",
				"values('Named Color','Blue','#6495ED','RGB(100,149,237)','Cornflower Blue',0,'');",
				"values('Named Color','Blue','#7B68EE','RGB(123,104,238)','Medium Slate Blue',0,'');",
				"values('Named Color','Blue','#4169E1','RGB(65,105,225)','Royal Blue',0,'');",
				"values('Named Color','Blue','#0000FF','RGB(0,0,255)','Blue',1,'#00F');",
				"values('Named Color','Blue','#0000CD','RGB(0,0,205)','Medium Blue',0,'');",
				"values('Named Color','Blue','#00008B','RGB(0,0,139)','Dark Blue',0,'');",
				"values('Named Color','Blue','#000080','RGB(0,0,128)','Navy',0,'');",
				"values('Named Color','Brown','#FFF8DC','RGB(255,248,220)','Cornsilk',0,'');",
				"values('Named Color','Brown','#FFEBCD','RGB(255,235,205)','Blanched Almond',0,'');",
				"values('Named Color','Brown','#FFE4C4','RGB(255,228,196)','Bisque',0,'');",
				"values('Named Color','Brown','#FFDEAD','RGB(255,222,173)','Navajo White',0,'');",
				"values('Named Color','Brown','#F5DEB3','RGB(245,222,179)','Wheat',0,'');",
				"values('Named Color','Brown','#DEB887','RGB(222,184,135)','Burly Wood',0,'');",
				"values('Named Color','Brown','#D2B48C','RGB(210,180,140)','Tan',0,'');",
				"values('Named Color','Brown','#BC8F8F','RGB(188,143,143)','Rosy Brown',0,'');",
				"values('Named Color','Brown','#F4A460','RGB(244,164,96)','Sandy Brown',0,'');",
				"values('Named Color','Brown','#DAA520','RGB(218,165,32)','Goldenrod',0,'');",
				"values('Named Color','Brown','#B8860B','RGB(184,134,11)','Dark Goldenrod',0,'');",
				"values('Named Color','Brown','#CD853F','RGB(205,133,63)','Peru',0,'');",
				"values('Named Color','Brown','#D2691E','RGB(210,105,30)','Chocolate',0,'');",
				"values('Named Color','Brown','#8B4513','RGB(139,69,19)','Saddle Brown',0,'');",
				"values('Named Color','Brown','#A0522D','RGB(160,82,45)','Sienna',0,'');",
				"values('Named Color','Brown','#A52A2A','RGB(165,42,42)','Brown',0,'');",
				"values('Named Color','Brown','#800000','RGB(128,0,0)','Maroon',0,'');",
				"values('Named Color','White','#FFFFFF','RGB(255,255,255)','White',1,'#FFF');",
				"values('Named Color','White','#FFFAFA','RGB(255,250,250)','Snow',0,'');",
				"values('Named Color','White','#F0FFF0','RGB(240,255,240)','Honeydew',0,'');",
				"values('Named Color','White','#F5FFFA','RGB(245,255,250)','Mint Cream',0,'');",
				"values('Named Color','White','#F0FFFF','RGB(240,255,255)','Azure',0,'');",
				"values('Named Color','White','#F0F8FF','RGB(240,248,255)','Alice Blue',0,'');",
				"values('Named Color','White','#F8F8FF','RGB(248,248,255)','Ghost White',0,'');",
				"values('Named Color','White','#F5F5F5','RGB(245,245,245)','White Smoke',0,'');",
				"values('Named Color','White','#FFF5EE','RGB(255,245,238)','Seashell',0,'');",
				"values('Named Color','White','#F5F5DC','RGB(245,245,220)','Beige',0,'');",
				"values('Named Color','White','#FDF5E6','RGB(253,245,230)','Old Lace',0,'');",
				"values('Named Color','White','#FFFAF0','RGB(255,250,240)','Floral White',0,'');",
				"values('Named Color','White','#FFFFF0','RGB(255,255,240)','Ivory',0,'');",
				"values('Named Color','White','#FAEBD7','RGB(250,235,215)','Antique White',0,'');",
				"values('Named Color','White','#FAF0E6','RGB(250,240,230)','Linen',0,'');",
				"values('Named Color','White','#FFF0F5','RGB(255,240,245)','Lavender Blush',0,'');",
				"values('Named Color','White','#FFE4E1','RGB(255,228,225)','Misty Rose',0,'');",
				"values('Named Color','Grey','#DCDCDC','RGB(220,220,220)','Gainsboro',0,'');",
				"values('Named Color','Grey','#D3D3D3','RGB(211,211,211)','Light Grey',0,'');",
				"values('Named Color','Grey','#C0C0C0','RGB(192,192,192)','Silver',0,'');",
				"values('Named Color','Grey','#A9A9A9','RGB(169,169,169)','Dark Gray',0,'');",
				"values('Named Color','Grey','#808080','RGB(128,128,128)','Gray',0,'');",
				"values('Named Color','Grey','#696969','RGB(105,105,105)','Dim Gray',0,'');",
				"values('Named Color','Grey','#778899','RGB(119,136,153)','Light Slate Gray',0,'');",
				"values('Named Color','Grey','#708090','RGB(112,128,144)','Slate Gray',0,'');",
				"values('Named Color','Grey','#2F4F4F','RGB(47,79,79)','Dark Slate Gray',0,'');",
				"values('Named Color','Grey','#000000','RGB(0,0,0)','Black',1,'#000');", };
	}

	/**
	 * Runs only when the database file is new and creates the three tables empty. Named-colour
	 * rows come only from populateColorList. No table declares a foreign key, so the order of the
	 * CREATE statements does not matter.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SCHEME_TABLE);
		db.execSQL(SQL_CREATE_SCHEME_COLOR);
		db.execSQL(SQL_CREATE_COLOR_LIST);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The cases fall through on purpose. A file at version 1 gets both steps, a file at
		// version 2 gets only the second, and any other stored version reaches default and is left
		// unchanged.
		switch (oldVersion) {
		case 1:
			// Prepends the text RGB to every stored decimal value in both colour tables, so a
			// stored '(0,0,0)' becomes 'RGB(0,0,0)', the form the current insert list uses.
			db.execSQL("UPDATE " + TABLE_COLOR_LIST + " SET "
					+ COLOR_LIST_COL_DEC_RGB + " = ('RGB' || "
					+ COLOR_LIST_COL_DEC_RGB + ");");
			db.execSQL("UPDATE " + TABLE_SCHEME_COLOR + " SET "
					+ SCHEME_COLOR_COL_DEC_RGB + " = ('RGB' || "
					+ SCHEME_COLOR_COL_DEC_RGB + ");");// intentional fall
														// through
		case 2:
			// Adds the description column to existing scheme rows and then sets it to an empty
			// string, so reads of older schemes get '' rather than null.
			db.execSQL("ALTER TABLE " + TABLE_SCHEME
					+ " ADD COLUMN description TEXT;");
			db.execSQL("UPDATE " + TABLE_SCHEME + " SET " + SCHEME_COL_DESCRIPTION
					+ " = '';");
		default:

		}

	}

	/**
	 * Returns the number of rows in the named table, or 0 when no cursor or no row comes back. The
	 * name is joined into the SQL text rather than bound, so it must be an existing table name
	 * such as one of the TABLE_ constants; an unknown table makes rawQuery throw.
	 */
	public int countRows(String tableName) {
		int numRows = 0;
		String sql = "SELECT COUNT(*) FROM " + tableName;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			// COUNT(*) yields exactly one row even for an empty table, and that row holds 0.
			if (cursor.moveToFirst()) {
				numRows = cursor.getInt(0);
			}
			cursor.close();
		}
		return numRows;

	}

	/**
	 * Inserts or updates a scheme row depending on its id and returns the row id. A positive id
	 * updates that row and returns the same id whether or not a row matched, since the update
	 * count is not checked. An id of 0 or less inserts, and the result is the new row id from
	 * SQLiteDatabase.insert, or -1 if the insert fails. The id is not written back into the
	 * scheme, so a caller saving a new scheme must keep the returned value, say 5, to update that
	 * row later instead of inserting again.
	 */
	public long saveScheme(ColorScheme scheme) {
		long schemeId = 0;
		ContentValues values = new ContentValues();
		SQLiteDatabase db = getWritableDatabase();
		values.put(SCHEME_COL_NAME, scheme.getName());
		values.put(SCHEME_COL_DESCRIPTION, scheme.getDescription());
		if (scheme.getId() > 0) {
			db.update(TABLE_SCHEME, values, SCHEME_COL_ID + "=?",
					new String[] { String.valueOf(scheme.getId()) });
			schemeId = scheme.getId();
		} else {

			schemeId = db.insert(TABLE_SCHEME, null, values);
		}
		return schemeId;
	}

	/**
	 * Returns 0 without writing when the hex fails validation or the scheme id is not positive. The
	 * passed ColorItem is modified: description, name and safe are overwritten before saving.
	 */
	public long saveSchemeColor(ColorItem color) {
		long schemeColorId = 0;
		SQLiteDatabase db = getWritableDatabase();
		// A colour without a valid hex or without a positive scheme id is not stored, so every row
		// this method writes points to a scheme id above 0.
		if ((!ColorUtils.isValidHex(color.getHex())) || color.getSchemeId() <= 0) {
			return schemeColorId;
		}

		// When the hex is in the named colour list, the decimal text, name and safe flag come from
		// that row.
		NamedColor namedColor = getColorListItemByHex(color.getHex());
		if (namedColor != null) {
			color.setDescription(namedColor.getDecRgb());
			color.setName(namedColor.getName());
			color.setSafe(namedColor.getSafe());
		} else {
			// Unknown hex: the decimal text is computed from the hex and the safe flag comes from
			// ColorUtils.isWebSafe, while the name is left as the caller set it.
			color.setDescription(ColorUtils.hexToRgbString(color.getHex()));
			color.setSafe(ColorUtils.isWebSafe(color.getHex()) == true ? 1 : 0);
		}

		ContentValues values = new ContentValues();
		values.put(SCHEME_COLOR_COL_HEX_RGB, color.getHex());
		values.put(SCHEME_COLOR_COL_DEC_RGB, color.getDescription());
		values.put(SCHEME_COLOR_COL_NAME, color.getName());
		values.put(SCHEME_COLOR_COL_SAFE, color.getSafe());
		values.put(SCHEME_COLOR_COL_SCHEME_ID, color.getSchemeId());
		// Same rule as saveScheme: a positive id updates that row and returns the id, otherwise a
		// new row is inserted and its id, or -1, is returned.
		if (color.getId() > 0) {
			db.update(TABLE_SCHEME_COLOR, values, SCHEME_COLOR_COL_ID + "=?",
					new String[] { String.valueOf(color.getId()) });
			schemeColorId = color.getId();
		} else {// add
			schemeColorId = db.insert(TABLE_SCHEME_COLOR, null, values);
		}
		return schemeColorId;
	}

	/**
	 * Returns the scheme with this id, or null when none exists. The id is placed in the SQL as a
	 * number, and since id is the primary key, at most one row is read.
	 */
	public ColorScheme getScheme(long schemeId) {
		ColorScheme scheme = null;

		SQLiteDatabase db = getReadableDatabase();
		String sql = "SELECT * FROM " + TABLE_SCHEME + " WHERE " + SCHEME_COL_ID + "="
				+ schemeId;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				scheme = new ColorScheme();
				scheme.setId(c.getInt(c.getColumnIndex(SCHEME_COL_ID)));
				scheme.setName(c.getString(c.getColumnIndex(SCHEME_COL_NAME)));
				scheme.setDescription(c.getString(c
						.getColumnIndex(SCHEME_COL_DESCRIPTION)));
			}
			c.close();
		}
		return scheme;
	}

	/**
	 * Closes the connection held by the helper. getReadableDatabase opens the file first if it was
	 * not already open, and any later call to another method here opens it again.
	 */
	public void closeDatabase() {
		SQLiteDatabase db = getReadableDatabase();
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Removes a scheme together with its colours: each colour from getSchemeColors is deleted by
	 * id, one at a time, and then the scheme row is deleted. Ids of 0 or less are ignored. An id
	 * with no scheme still deletes any colours carrying that scheme_id.
	 */
	public void deleteScheme(int schemeId) {
		if (schemeId > 0) {
			SQLiteDatabase db = getWritableDatabase();
			List<ColorItem> schemeItems = getSchemeColors(schemeId);
			for (ColorItem schemeItem : schemeItems) {
				deleteSchemeColor(schemeItem.getId());
			}
			db.delete(TABLE_SCHEME, SCHEME_COL_ID + "=?",
					new String[] { String.valueOf(schemeId) });
		}
	}

	/**
	 * Counts colour rows whose scheme_id equals the given id; an unknown id gives 0.
	 */
	public int countSchemeColors(int schemeId) {
		int numRows = 0;
		String sql = "SELECT COUNT(*) FROM " + TABLE_SCHEME_COLOR + " WHERE "
				+ SCHEME_COLOR_COL_SCHEME_ID + "=" + schemeId + ";";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				numRows = cursor.getInt(0);
			}
			cursor.close();
		}
		return numRows;
	}

	/**
	 * Counts schemes whose name matches the given one through LIKE with no wildcards added. It
	 * therefore compares the whole name and, as SQLite LIKE does by default, ignores case for
	 * ASCII letters, so 'Sunset' and 'SUNSET' count as the same. The name passes through
	 * PreferenceHelper.escapeName before being placed between the single quotes.
	 */
	public int countSchemesByName(String schemeName) {
		int numRows = 0;
		String sql = "SELECT COUNT(*) FROM " + TABLE_SCHEME + " WHERE "
				+ SCHEME_COL_NAME + " like '" + PreferenceHelper.escapeName(schemeName)
				+ "';";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				numRows = cursor.getInt(0);
			}
			cursor.close();
		}
		return numRows;
	}

	/**
	 * Drops the scheme, scheme-colour and named-colour tables and recreates them through onCreate.
	 * Every stored row is lost, and the named list stays empty until populateColorList runs again.
	 * IF EXISTS lets the drops succeed even when a table is already gone.
	 */
	public void resetDatabase() {
		SQLiteDatabase db = getWritableDatabase();

		String sql_drop_scheme = "DROP TABLE IF EXISTS " + TABLE_SCHEME;
		String sql_drop_scheme_color = "DROP TABLE IF EXISTS " + TABLE_SCHEME_COLOR;
		String sql_drop_color_list = "DROP TABLE IF EXISTS " + TABLE_COLOR_LIST;

		db.execSQL(sql_drop_scheme);
		db.execSQL(sql_drop_scheme_color);
		db.execSQL(sql_drop_color_list);
		onCreate(db);
	}

	/**
	 * Deletes one colour row by id. Ids of 0 or less are ignored, and an id with no row deletes
	 * nothing.
	 */
	public void deleteSchemeColor(long schemeColorId) {
		if (schemeColorId > 0) {
			SQLiteDatabase db = getWritableDatabase();
			db.delete(TABLE_SCHEME_COLOR, SCHEME_COLOR_COL_ID + "=?",
					new String[] { String.valueOf(schemeColorId) });
		}
	}

	/**
	 * Returns null when no colour has this id. The scheme id field is filled from the scheme_id
	 * column.
	 */
	public ColorItem getSchemeColor(long schemeColorId) {
		ColorItem mySchemeColor = null;

		SQLiteDatabase db = getReadableDatabase();
		// The id is placed in the SQL as a number, and since id is the primary key, at most one
		// row matches.
		String sql = "SELECT * FROM " + TABLE_SCHEME_COLOR + " WHERE "
				+ SCHEME_COLOR_COL_ID + "=" + schemeColorId;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				mySchemeColor = new ColorItem();
				mySchemeColor.setId(c.getInt(c.getColumnIndex(SCHEME_COLOR_COL_ID)));
				mySchemeColor.setHex(c.getString(c
						.getColumnIndex(SCHEME_COLOR_COL_HEX_RGB)));
				mySchemeColor.setDescription(c.getString(c
						.getColumnIndex(SCHEME_COLOR_COL_DEC_RGB)));
				mySchemeColor
						.setName(c.getString(c.getColumnIndex(SCHEME_COLOR_COL_NAME)));
				mySchemeColor.setSafe(c.getInt(c.getColumnIndex(SCHEME_COLOR_COL_SAFE)));
				mySchemeColor.setSchemeId(c.getInt(c
						.getColumnIndex(SCHEME_COLOR_COL_SCHEME_ID)));

			}
			c.close();
		}
		return mySchemeColor;
	}

	/**
	 * An empty term makes searchSchemes add no WHERE clause, so this lists every scheme in the
	 * order set by sortOrder.
	 */
	public List<ColorScheme> getAllSchemes() {
		return searchSchemes("");
	}

	/**
	 * Returns all colours of a scheme, mapped column by column as in getSchemeColor, or an empty
	 * list when the scheme has none. There is no ORDER BY, so rows come in whatever order SQLite
	 * returns them.
	 */
	public List<ColorItem> getSchemeColors(int schemeId) {
		List<ColorItem> mySchemeColors = new ArrayList<ColorItem>();

		SQLiteDatabase db = getReadableDatabase();
		String sql = "SELECT * FROM " + TABLE_SCHEME_COLOR + " WHERE "
				+ SCHEME_COLOR_COL_SCHEME_ID + "=" + schemeId;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				// moveToFirst is checked first, so the do-while body runs only when at least one
				// row exists; moveToNext returns false after the last row, ending the loop.
				do {
					ColorItem mySchemeColor = new ColorItem();
					mySchemeColor.setId(c
							.getInt(c.getColumnIndex(SCHEME_COLOR_COL_ID)));
					mySchemeColor.setHex(c.getString(c
							.getColumnIndex(SCHEME_COLOR_COL_HEX_RGB)));
					mySchemeColor.setDescription(c.getString(c
							.getColumnIndex(SCHEME_COLOR_COL_DEC_RGB)));
					mySchemeColor.setName(c.getString(c
							.getColumnIndex(SCHEME_COLOR_COL_NAME)));
					mySchemeColor.setSafe(c.getInt(c
							.getColumnIndex(SCHEME_COLOR_COL_SAFE)));
					mySchemeColor.setSchemeId(c.getInt(c
							.getColumnIndex(SCHEME_COLOR_COL_SCHEME_ID)));
					mySchemeColors.add(mySchemeColor);
				} while (c.moveToNext());
			}
			c.close();
		}
		return mySchemeColors;
	}

	/**
	 * Lists schemes whose name contains the trimmed term, in the order chosen by sortOrder. The
	 * term must not be null, since it is trimmed before any check. For example, '  sea ' is
	 * trimmed to 'sea' and bound as '%sea%', matching 'Seaside' or 'Deep Sea'. A term of only
	 * spaces counts as empty and returns all schemes.
	 */
	public List<ColorScheme> searchSchemes(String searchTerm) {
		List<ColorScheme> schemes = new ArrayList<ColorScheme>();
		String where = "";
		String sort = "";
		String[] whereArgs = null;

		if (searchTerm.trim().length() > 0) {
			where = " WHERE " + SCHEME_COL_NAME + " like ?";
			// The pattern is bound through ? rather than placed in the SQL text, so quotes in the
			// term need no escaping. A % or _ in the term still acts as a LIKE wildcard.
			whereArgs = new String[] { "%" + searchTerm.trim() + "%" };
		}
		// Each case adds an ORDER BY that ends the statement with a semicolon. The WHERE text is
		// placed before it, so the final SQL reads SELECT, WHERE, ORDER BY.
		switch (sortOrder) {
		case 0:
			sort = " ORDER BY " + SCHEME_COL_ID + " ASC;";
			break;
		case 1:
			sort = " ORDER BY " + SCHEME_COL_ID + " DESC;";
			break;
		case 2:
			sort = " ORDER BY " + SCHEME_COL_NAME + " ASC;";
			break;
		case 3:
			sort = " ORDER BY " + SCHEME_COL_NAME + " DESC;";
			break;
		}

		SQLiteDatabase db = getReadableDatabase();
		String sql = "SELECT * FROM " + TABLE_SCHEME + where + sort;
		// whereArgs stays null when there is no term, which matches the SQL having no ? to bind.
		Cursor c = db.rawQuery(sql, whereArgs);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					ColorScheme myScheme = new ColorScheme();
					myScheme.setId(c.getInt(c.getColumnIndex(SCHEME_COL_ID)));
					myScheme.setName(c.getString(c.getColumnIndex(SCHEME_COL_NAME)));
					myScheme.setDescription(c.getString(c
							.getColumnIndex(SCHEME_COL_DESCRIPTION)));
					schemes.add(myScheme);
				} while (c.moveToNext());
			}
			c.close();
		}
		return schemes;
	}

	/**
	 * Finds a named colour by hex and returns null when none matches. LIKE with no wildcards
	 * compares the whole value while ignoring ASCII case, so '#ff0000' finds the '#FF0000' row.
	 * When a hex appears more than once in the list, only the first row the query returns is used,
	 * so '#FF00FF' yields either the Fuchsia or the Magenta row. The hex passes through
	 * PreferenceHelper.escapeHex before being quoted.
	 */
	public NamedColor getColorListItemByHex(String hex) {
		NamedColor colorItem = null;
		String sql = "SELECT * " + " FROM " + TABLE_COLOR_LIST + " WHERE "
				+ COLOR_LIST_COL_HEX_RGB + " like '" + PreferenceHelper.escapeHex(hex)
				+ "';";
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				colorItem = new NamedColor();
				colorItem.setId(c.getInt(c.getColumnIndex(COLOR_LIST_COL_ID)));
				colorItem.setType(c.getString(c.getColumnIndex(COLOR_LIST_COL_TYPE)));
				colorItem.setCategory(c.getString(c
						.getColumnIndex(COLOR_LIST_COL_CATEGORY)));
				colorItem.setHex(c.getString(c.getColumnIndex(COLOR_LIST_COL_HEX_RGB)));
				colorItem.setDecRgb(c.getString(c
						.getColumnIndex(COLOR_LIST_COL_DEC_RGB)));
				colorItem.setName(c.getString(c.getColumnIndex(COLOR_LIST_COL_NAME)));
				colorItem.setSafe(c.getInt(c.getColumnIndex(COLOR_LIST_COL_SAFE)));
				colorItem.setShortHex(c.getString(c
						.getColumnIndex(COLOR_LIST_COL_HEX_SAFE_SHORT)));
			}
			c.close();
		}
		return colorItem;

	}

	/**
	 * Inserts every VALUES clause from getNamedColorInserts into the named-colour table, one
	 * INSERT per row, and returns how many statements ran. The id column is left out, so SQLite
	 * assigns it. Nothing checks for existing rows, so a second call adds the whole list again
	 * unless resetDatabase has emptied it first.
	 */
	public int populateColorList() {

		int colorCount = 0;

		String[] insert_values = ColorSchemeDbHelper.getNamedColorInserts();

		SQLiteDatabase db = getWritableDatabase();

		for (int i = 0; i < insert_values.length; i++) {
			// This column list must stay in the same order as the seven values in each string,
			// since SQL matches values to columns by position.
			String sql = "INSERT INTO " + TABLE_COLOR_LIST + "("
					+ COLOR_LIST_COL_TYPE + ", " + COLOR_LIST_COL_CATEGORY + ", "
					+ COLOR_LIST_COL_HEX_RGB + ", " + COLOR_LIST_COL_DEC_RGB + ", "
					+ COLOR_LIST_COL_NAME + ", " + COLOR_LIST_COL_SAFE + ","
					+ COLOR_LIST_COL_HEX_SAFE_SHORT + ")  " + insert_values[i];
			db.execSQL(sql);
			// Pauses two milliseconds after each insert. An interrupt during the pause is ignored
			// and the loop goes on.
			try {
				Thread.sleep(2);
			} catch (InterruptedException ex) {
			}
			// Counted only after execSQL returns. A failing insert throws SQLException out of the
			// method, so no count is returned in that case.
			++colorCount;

		}
		// Closes the database at the end; the next call to any method here reopens it.
		db.close();
		return colorCount;
	}

	/**
	 * Lists named colours whose name, hex or category contains the term, and an empty string
	 * returns the whole list. The term must not be null and is not trimmed, so ' red' only matches
	 * text with a space before red. For example, 'blue' binds '%blue%' three times, matching
	 * Dodger Blue by name and every row in category Blue, such as Navy, by category.
	 */
	public List<NamedColor> searchColorList(String searchTerm) {

		String wherePhrase = "";
		String[] whereArgs = null;
		if (searchTerm.equals("")) {
			wherePhrase = "";
		} else {
			wherePhrase = " WHERE (" + COLOR_LIST_COL_NAME + " like ? OR "
					+ COLOR_LIST_COL_HEX_RGB + " like ? OR "
					+ COLOR_LIST_COL_CATEGORY + " like ? );";
			String pattern = "%" + searchTerm + "%";
			whereArgs = new String[] { pattern, pattern, pattern };
		}
		List<NamedColor> namedColors = new ArrayList<NamedColor>();

		SQLiteDatabase db = getReadableDatabase();
		String sql = "SELECT * FROM " + TABLE_COLOR_LIST + wherePhrase;
		Cursor c = db.rawQuery(sql, whereArgs);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					NamedColor colorItem = new NamedColor();
					colorItem.setId(c.getInt(c.getColumnIndex(COLOR_LIST_COL_ID)));
					colorItem.setType(c.getString(c.getColumnIndex(COLOR_LIST_COL_TYPE)));
					colorItem.setCategory(c.getString(c
							.getColumnIndex(COLOR_LIST_COL_CATEGORY)));
					colorItem.setHex(c.getString(c
							.getColumnIndex(COLOR_LIST_COL_HEX_RGB)));
					colorItem.setDecRgb(c.getString(c
							.getColumnIndex(COLOR_LIST_COL_DEC_RGB)));
					colorItem.setName(c.getString(c
							.getColumnIndex(COLOR_LIST_COL_NAME)));
					colorItem.setSafe(c.getInt(c
							.getColumnIndex(COLOR_LIST_COL_SAFE)));

					colorItem.setShortHex(c.getString(c
							.getColumnIndex(COLOR_LIST_COL_HEX_SAFE_SHORT)));
					namedColors.add(colorItem);

				} while (c.moveToNext());
			}
			c.close();
		}
		return namedColors;

	}

}
