/*
 * Wraps a SQLite database named storage.db that holds a default key/value table, and offers raw
 * SQL helpers over one read-write handle. When the file cannot be opened, the constructor first
 * lets SQLiteOpenHelper create it, which runs onCreate and builds the default table. It then opens
 * its own handle with openDatabase, and every later call uses that handle. Query text runs as
 * given and exceptions are caught, so a failure yields an empty or partial list, or only a printed
 * message for execSql.
 */
package com.syroro.library.utils.operation;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.syroro.library.utils.AvqUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//SQlite 处理连接操作类
public class StorageDBHelper extends SQLiteOpenHelper{

	private static final String DB_NAME = "storage.db";
	private static final String DB_VERSION = "1";
	//默认的Table名	
	public static final String TABLENAME_DEFAULT="DEFAULTSTORAGETABLE";
	
	//默认表相应的列名
	public static final String COLUMNNAME_DEFAULTTABLE_ID="ID";
	public static final String COLUMNNAME_DEFAULTTABLE_KEY="KEY";
	public static final String COLUMNNAME_DEFAULTTABLE_VALUE="VALUE";
	 
	//建表语句 
	private final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLENAME_DEFAULT+" (ID INTEGER primary key AUTOINCREMENT,"+COLUMNNAME_DEFAULTTABLE_KEY+" TEXT,"+COLUMNNAME_DEFAULTTABLE_VALUE+" TEXT);";
	
	private SQLiteDatabase myDataBase;
	
	public StorageDBHelper(Context context) {
		// Version 1 is passed here, so onUpgrade is reached only if this number is raised.
		super(context, DB_NAME, null, 1);
		// The parent folder of the helper's database file plus a slash; checkDataBase and
		// openDataBase append DB_NAME to it.
		String DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		try {
			this.createDataBase(DB_PATH, context);
		} catch (IOException e) {
			
			
		}
		// This open runs after any creation; if it fails, the SQLiteException propagates out of
		// the constructor.
		openDataBase(DB_PATH);
	}
	
	// 建表
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_TABLE);

	}
	
	// 升级策略
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	//创建数据库
	public void createDataBase(String DB_PATH, Context myContext)
			throws IOException {
		boolean dbExist = checkDataBase(DB_PATH);
		if (!dbExist) {
			// Opening through the helper creates the file and runs onCreate. The handle is closed
			// right away because openDataBase opens its own.
			this.getReadableDatabase().close();
		}
	}
	
	private boolean checkDataBase(String DB_PATH) {
		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// A missing or unopenable file throws SQLiteException, which leaves checkDB null and
			// the result false; the probe handle is closed whenever it was opened.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			// database does't exist yet.
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}


	public void openDataBase(String DB_PATH) throws SQLException {
		// Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		// Releases the handle from openDataBase; the helper's own handle is opened only briefly,
		// in createDataBase.
		if (myDataBase != null)
			myDataBase.close();

	}
	
	public List<String> getAllTables() {
		List<String> tables = new ArrayList<String>();
		if (myDataBase != null) {
			try{
			// sqlite_master lists every table, including sqlite_sequence once a table with
			// AUTOINCREMENT exists.
			Cursor c =myDataBase.rawQuery(
			"SELECT name FROM sqlite_master WHERE type='table'", null);
			while (c.moveToNext()) {
			String name = c.getString(0);
			tables.add(name);
			}
			c.close();
			}catch(Exception e){
				
			}
			}
		return tables;
	}
	
	public List<Map> getAllRecords(String tablename){
		List<Map> result= new ArrayList<Map>();
		if (myDataBase != null){
			try{
				// Each row becomes a map from column name to its value read as a string, with SQL
				// NULL giving null; the table name is concatenated into the statement.
				SQLiteCursor cursor = (SQLiteCursor) myDataBase.rawQuery("select * from "+tablename, null);
				String[] columnNames = cursor.getColumnNames(); 
				while (cursor.moveToNext()) {
				Map map = new HashMap();
				for(String columnName : columnNames){
				int index = cursor.getColumnIndex(columnName);
				map.put(columnName, cursor.getString(index));
				}
				result.add(map);
				}
				cursor.close();
				}catch(Exception e){
				
				}
				}
		return result;
	}
	
	public List<Map<String,String>> execAllQuery(String query){
		List<Map<String,String>> result =new ArrayList<Map<String,String>>();
		if (myDataBase != null){
			try{
				SQLiteCursor cursor = (SQLiteCursor) myDataBase.rawQuery(query, null);
				String[] columnNames = cursor.getColumnNames(); 
				while (cursor.moveToNext()) {
				Map<String,String> map = new HashMap<String,String>();
				for(String columnName : columnNames){
				int index = cursor.getColumnIndex(columnName);
				map.put(columnName, cursor.getString(index));
				}
				result.add(map);
				}
				cursor.close();
				}catch(Exception e){
				
				}
				}		
		return result;
	}
	
	public List<String> execQuery(String query) {
		List<String> result =new ArrayList<String>();
		if (myDataBase != null){
			try{
				SQLiteCursor cursor = (SQLiteCursor) myDataBase.rawQuery(query, null);
				String[] columnNames = cursor.getColumnNames(); 
				while (cursor.moveToNext()) {
					if(columnNames.length>0){
						// Only the first column of each row is kept, e.g. select KEY from a table
						// gives the list of its keys.
						int index = cursor.getColumnIndex(columnNames[0]);
						result.add(cursor.getString(index));
					}
				}
				cursor.close();
				}catch(Exception e){
				System.out.println("execQuery Error"+e.getMessage());	
				}
				}		
		return result;
	}
	
	public void execSql(String sql){
		if (myDataBase != null){
			try{
				myDataBase.execSQL(sql);
			}catch(Exception e){
				System.out.println("execSql Error:"+e.getMessage());
			}
		}
	}
	
	 public static void UnitTest(Context context){
		 StorageDBHelper dbhelper = new StorageDBHelper(context);
		 String tablename = "testTable"; 
		 //建表语句 
		String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+tablename+" (ID INTEGER primary key AUTOINCREMENT,"+COLUMNNAME_DEFAULTTABLE_KEY+" TEXT,"+COLUMNNAME_DEFAULTTABLE_VALUE+" TEXT);";
		 // The same insert runs twice below. With no unique constraint on KEY this adds two key1
		 // rows, and on a fresh table their IDs 1 and 2 are under 10, so the update turns both
		 // into key2/value2.
		 String sql = "insert or replace into "+tablename+" ("+COLUMNNAME_DEFAULTTABLE_KEY+","+COLUMNNAME_DEFAULTTABLE_VALUE+") values('key1',"+"'value1')";
		 String sql1 = "update "+tablename+" set "+COLUMNNAME_DEFAULTTABLE_VALUE+"='value2',"+COLUMNNAME_DEFAULTTABLE_KEY+"='key2' where "+COLUMNNAME_DEFAULTTABLE_ID+"<10"; 
		 String sql2 = "delete from "+tablename+" where "+COLUMNNAME_DEFAULTTABLE_ID+">10";
		 String query = "select "+COLUMNNAME_DEFAULTTABLE_KEY+" from "+tablename; 
		 dbhelper.execSql(CREATE_TABLE);
		 dbhelper.execSql(sql); 
		 dbhelper.execSql(sql);
		  String tmpBaseUrl = "/data/data/"+context.getPackageName()+"/";
		  dbhelper.execSql(sql1);
		  dbhelper.execQuery(query);
		  AvqUtils.file.scanFolder(tmpBaseUrl);
		  dbhelper.close();
	 }

}
