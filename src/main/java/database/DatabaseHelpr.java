/*
 * Stores downloaded media records in one SQLite table, one row per item holding a name, a path,
 * integer video and favourite flags, a publisher and a description. SQLiteOpenHelper calls
 * onCreate the first time the database is opened and onUpgrade when DATABASE_VERSION rises.
 * onUpgrade drops and rebuilds the table, which discards every row. addItem, updateItem and
 * deleteItem open a writable database and close it after each call. The getItem overloads and
 * getAllItems read cursor columns by position, so the column order in onCreate and COLUMNS must
 * stay in step.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import models.Item;

public class DatabaseHelpr extends SQLiteOpenHelper {

	/**
	 * These names are the stored column names and are used to build every query here. Renaming one
	 * only reaches a database that onCreate builds afresh.
	 */
	public static final String ITEMS_TABLE_NAME = "Items";
	public static final String ITEMS_COLUMN_ID = "ID";
	public static final String ITEMS_COLUMN_NAME = "Name";
	public static final String ITEMS_COLUMN_PATH = "Path";
	public static final String ITEMS_COLUMN_IS_VIDEO = "isVideo";
	public static final String ITEMS_COLUMN_IS_FAVOURITE = "isFavourite";
	public static final String ITEMS_COLUMN_PUBLISHER = "PublisherName";
	public static final String ITEMS_COLUMN_DESC = "Describtion";

	private static final String DATABASE_NAME = "InstaSaverDB";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, and
	 * onUpgrade drops every stored item.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Order matters: the readers take cursor index 0 as ID, 3 as isVideo and 6 as Describtion,
	 * following this array.
	 */
	private static final String COLUMNS[] = { ITEMS_COLUMN_ID,
			ITEMS_COLUMN_NAME,ITEMS_COLUMN_PATH,ITEMS_COLUMN_IS_VIDEO,ITEMS_COLUMN_IS_FAVOURITE,ITEMS_COLUMN_PUBLISHER,ITEMS_COLUMN_DESC };

	public DatabaseHelpr(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * ID is AUTOINCREMENT, but when a row is inserted with an explicit ID, SQLite stores that
	 * value instead of generating one.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQL statement to create the items table
		String CREATE_ITEMS_TABLE = "CREATE TABLE " + ITEMS_TABLE_NAME + " ( "
				+ ITEMS_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ITEMS_COLUMN_NAME + " TEXT, "
				+ ITEMS_COLUMN_PATH + " TEXT, "
				+ ITEMS_COLUMN_IS_VIDEO + " INTEGER, "
				+ ITEMS_COLUMN_IS_FAVOURITE + " INTEGER, "
				+ ITEMS_COLUMN_PUBLISHER + " TEXT, "
				+ ITEMS_COLUMN_DESC + " TEXT"
			    +")";

		// create items table
		db.execSQL(CREATE_ITEMS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped before onCreate runs, because CREATE TABLE would fail if the table
		// still existed.
		db.execSQL("DROP TABLE IF EXISTS " + ITEMS_TABLE_NAME);
		this.onCreate(db);
	}

	/**
	 * Inserts the row with the caller's ID. If that ID already exists, the insert breaks the
	 * primary key and SQLiteDatabase.insert returns -1. That result is not checked, so the item is
	 * simply not stored.
	 */
	public void addItem(Item item) {
		Log.d("addBook", item.toString());
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ITEMS_COLUMN_ID,item.getID());
		values.put(ITEMS_COLUMN_NAME, item.getFileName());
		values.put(ITEMS_COLUMN_PATH, item.getFilePath());
		values.put(ITEMS_COLUMN_IS_VIDEO, item.getIsVideo());
		values.put(ITEMS_COLUMN_IS_FAVOURITE, item.getIsFavourite());
		values.put(ITEMS_COLUMN_PUBLISHER, item.getPublisherName());
		values.put(ITEMS_COLUMN_DESC, item.getDescription());
		
		db.insert(ITEMS_TABLE_NAME, // table
				null, // nullColumnHack
				values);  
		Log.d("addBook", item.toString() + "added");

		// Closing here means each write opens the database again through getWritableDatabase.
		db.close();
	}

	/**
	 * The lookup is by primary key, so it matches at most one row. It returns null when there is
	 * no row.
	 */
	public Item getItem(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(ITEMS_TABLE_NAME,
				COLUMNS,
				" ID = ?", new String[] { String.valueOf(id) }, null, null,
				null, null);

		// When no row matches, moveToFirst returns false and null is returned.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		Item item = new Item();
		// Values are read as strings and then parsed. Integer.parseInt throws
		// NumberFormatException if a stored ID or flag is NULL.
		item.setID(Integer.parseInt(cursor.getString(0)));
		item.setFileName(cursor.getString(1));
		item.setFilePath(cursor.getString(2));
		item.setIsVideo(Integer.parseInt(cursor.getString(3)));
		item.setIsFavourite(Integer.parseInt(cursor.getString(4)));
		item.setPublisherName(cursor.getString(5));
		item.setDescription(cursor.getString(6));
		cursor.close();

		Log.d("getBook(" + id + ")", item.toString());

		return item;
	}
	
	/**
	 * Matches the Name column exactly. When several rows share a name, only the first row the
	 * cursor yields is returned.
	 */
	public Item getItem(String name) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(ITEMS_TABLE_NAME,
				COLUMNS,
				" Name = ?", new String[] { name }, null, null,
				null, null);

		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		Item item = new Item();
		item.setID(Integer.parseInt(cursor.getString(0)));
		item.setFileName(cursor.getString(1));
		item.setFilePath(cursor.getString(2));
		item.setIsVideo(Integer.parseInt(cursor.getString(3)));
		item.setIsFavourite(Integer.parseInt(cursor.getString(4)));
		item.setPublisherName(cursor.getString(5));
		item.setDescription(cursor.getString(6));
		cursor.close();

		Log.d("getBook(" + name + ")", item.toString());

		return item;
	}


	/**
	 * Returns an empty list, never null, when the table is empty. The database is not closed by
	 * this method.
	 */
	public ArrayList<Item> getAllItems() {
		ArrayList<Item> items = new ArrayList<Item>();

		// 1. build the query
		String query = "SELECT  * FROM " + ITEMS_TABLE_NAME;

		// 2. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		// 3. go over each row, build item and add it to list
		Item item = null;
		// moveToFirst returns false on an empty result, so the loop is skipped. The do-while reads
		// the first row before moveToNext advances.
		if (cursor.moveToFirst()) {
			do {
				item = new Item();
				item.setID(Integer.parseInt(cursor.getString(0)));
				item.setFileName(cursor.getString(1));
				item.setFilePath(cursor.getString(2));
				item.setIsVideo(Integer.parseInt(cursor.getString(3)));
				item.setIsFavourite(Integer.parseInt(cursor.getString(4)));
				item.setPublisherName(cursor.getString(5));
				item.setDescription(cursor.getString(6));
				// Add item to list
				items.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();

		Log.d("getAllBooks()", items.toString());

		return items;
	}

	/**
	 * Rewrites every column of the row whose ID equals item.getID(). It returns the number of rows
	 * changed: 0 when no row matches, 1 otherwise, since ID is unique.
	 */
	public int updateItem(Item item) {
		SQLiteDatabase db = this.getWritableDatabase();
		Log.e("id in update", String.valueOf(item.getID()));
		ContentValues values = new ContentValues();
		values.put(ITEMS_COLUMN_ID,item.getID());
		values.put(ITEMS_COLUMN_NAME, item.getFileName());
		values.put(ITEMS_COLUMN_PATH, item.getFilePath());
		values.put(ITEMS_COLUMN_IS_VIDEO, item.getIsVideo());
		values.put(ITEMS_COLUMN_IS_FAVOURITE, item.getIsFavourite());
		values.put(ITEMS_COLUMN_PUBLISHER, item.getPublisherName());
		values.put(ITEMS_COLUMN_DESC, item.getDescription());

		int i = db.update(ITEMS_TABLE_NAME, // table
				values, // column/value
				ITEMS_COLUMN_ID + "=" + item.getID(), // selections
				null); // selection args

		db.close();

		return i;
	}
	
	public int updateItem(int id) {
		return id;
	}

	/**
	 * Only item.getID() selects the row. Deleting an ID that does not exist changes nothing.
	 */
	public void deleteItem(Item item) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(ITEMS_TABLE_NAME, ITEMS_COLUMN_ID + " = ?",
				new String[] { String.valueOf(item.getID()) });
		db.close();
		Log.d("deleteBook", item.toString());
	}
}
