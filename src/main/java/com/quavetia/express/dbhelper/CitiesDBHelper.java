/*
 * Gives read access to a prebuilt cities.db shipped in the app's assets. On construction it checks
 * whether the database file can be opened. If it cannot, it has SQLiteOpenHelper create an empty
 * file, then overwrites that file byte for byte with the asset copy. It then opens its own
 * read-write connection in myDataBase, which every query method uses; onCreate and onUpgrade do
 * nothing because the schema and rows come from the asset. getAllChineseCities maps rows of the
 * hcitys table into CityModel objects.
 */
package com.quavetia.express.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavetia.express.model.CityModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitiesDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "cities.db";    
    private static final String DB_VERSION = "1"; 
    /**
     * Connection opened by openDataBase in the constructor and used by every query method below.
     */
    private SQLiteDatabase myDataBase;


	public static final String COLUMNNAME_DEFAULTTABLE_CITYNAME = "cname";
	public static final String COLUMNNAME_DEFAULTTABLE_QUANPINGY = "qpy";
	public static final String COLUMNNAME_DEFAULTTABLE_JIANPINGY = "jpy";
	public static final String COLUMNNAME_DEFAULTTABLE_COUNTRY = "country";
	
	public static final String TABLENAME_DEFAULT = "hcitys";
	
    public CitiesDBHelper(Context context) { 
        super(context, DB_NAME, null, 1);

        String DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";

        try {
            // A failed copy surfaces as an Error, which this IOException catch does not intercept,
            // so the constructor fails.
            createDataBase(DB_PATH, context);
        }
        catch (IOException ioe) {

        }
        // Needs the file from the step above, because opening a missing file read-write throws out
        // of the constructor.
        openDataBase(DB_PATH);

    }    
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    	
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    public void createDataBase(String DB_PATH, Context c) throws IOException {
        
        boolean dbExist = checkDataBase(DB_PATH);     
        
        if(!dbExist){          
            System.out.println("not exist");
            // Creating the database through the helper first ensures that the file and its
            // directory exist before the copy writes to that path.
            this.getReadableDatabase().close();
            try {                
                copyDataBase(c, DB_PATH);             
                
            }             
            catch (IOException e) {            
                // An IOException from the copy is rethrown as an unchecked Error with no cause
                // attached.
                throw new Error("Error copying database");    
            }      
        }
     }
    
    /**
     * Opens read-only only to test whether the file exists; any SQLiteException, such as from a
     * missing file, means the copy is needed.
     */
    private boolean checkDataBase(String DB_PATH){          
        
        SQLiteDatabase checkDB = null;         
        
        try {            
        String myPath = DB_PATH + DB_NAME;         
        checkDB = SQLiteDatabase.openDatabase(myPath, null, 
        SQLiteDatabase.OPEN_READONLY);        
        }         
        catch(SQLiteException e){
            //database doesn't exist yet.        
        }
        
        if(checkDB != null){            
            checkDB.close();
        }         
        return checkDB == null ? false : true;   
    }
    
    /**
     * Streams the asset named DB_NAME into DB_PATH + DB_NAME in 1024-byte chunks. For a 2500-byte
     * asset, the loop writes 1024, 1024 and 452 bytes, then read returns -1 and the loop ends.
     */
    private void copyDataBase(Context myContext, String DB_PATH) throws IOException{
        //Open your local db as the input stream    
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);        
        
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0){    
            myOutput.write(buffer, 0, length);    
            myOutput.flush();
        }
        
        //Close the streams
        myOutput.close();    
        myInput.close();
        }
    public void openDataBase(String DB_PATH) throws SQLException{
    	
    	
        //Open the database    
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);    

    }

    @Override
    public synchronized void close() {    
        if(myDataBase != null)            
            myDataBase.close();        
    }
    
    public List<String> getAllTables() {
    	List<String> result = new ArrayList<String>();
    	if (myDataBase != null) {
    		try {
				Cursor c = myDataBase.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
				while (c.moveToNext()) {
					String name = c.getString(0);
					result.add(name);
				}
				c.close();
			} catch (Exception e) {
				
			}
    	}
    	return result;
    }
    
    /**
     * Dumps the named table as a list of maps from column name to text value; the table name is
     * appended to the SQL as given, and after a failure the rows read so far are returned.
     */
    public List<Map> getAllRecords(String tablename) {
    	List<Map> result = new ArrayList<Map>();
    	if (myDataBase != null) {
    		try {
				SQLiteCursor cursor = (SQLiteCursor) myDataBase.rawQuery("select * from " + tablename, null);
				String []columnNames = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					Map map = new HashMap();
					for (String columnName : columnNames) {
						int index = cursor.getColumnIndex(columnName);
						map.put(columnName, cursor.getString(index));
					}
					result.add(map);
				}
				cursor.close();
			} catch (Exception e) {
				
			}
    	}
    	return result;
    }
    
    /**
     * Same row-to-map conversion as getAllRecords, applied to any statement; values are read with
     * getString, and an exception returns the rows gathered so far.
     */
    public List<Map> execAllQuery(String sql) {
    	List<Map> result = new ArrayList<Map>();
    	if (myDataBase != null) {
    		try {
				SQLiteCursor cursor = (SQLiteCursor) myDataBase.rawQuery(sql, null);
				String []columnNames = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					Map map = new HashMap();
					for (String columnName : columnNames) {
						int index = cursor.getColumnIndex(columnName);
						map.put(columnName, cursor.getString(index));
					}
					result.add(map);
				}
				cursor.close();
			} catch (Exception e) {
				
			}
    	}
    	return result;
    }
    /**
     * Returns the first column of each result row as text, or the partial list after printing an
     * error.
     */
    public List<String> execQuery(String sql) {
    	List<String> result = new ArrayList<String>();
    	if (myDataBase != null) {
    		try {
				SQLiteCursor cursor = (SQLiteCursor) myDataBase.rawQuery(sql, null);
				String []columnNames = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					if (columnNames.length > 0) {
						int index = cursor.getColumnIndex(columnNames[0]);
						result.add(cursor.getString(index));
					}
				}
				cursor.close();
			} catch (Exception e) {
				System.out.println("execQuery Error" + e.getMessage());
			}
    	}
    	return result;
    }
    /**
     * Runs one statement with no result and prints errors instead of throwing them.
     */
    public void execSql(String sql) {
    	if (myDataBase != null) {
    		try {
				myDataBase.execSQL(sql);
			} catch (Exception e) {
				System.out.println("execSql Error:" + e.getMessage());
			}
    	}
    }
	

	
	/**
	 * Selects rows whose country column equals 1 and copies cname, qpy and jpy into the
	 * provinceName, pingy and pingyShort of a new CityModel for each row, in the order SQLite
	 * returns them. A null myDataBase leaves the list empty, and a failure leaves it empty or
	 * partial.
	 */
	public List<CityModel> getAllChineseCities() {
		List<CityModel> cities = new ArrayList<CityModel>();
		
		if (myDataBase != null) {
    		try {
    			String sql = "select "+COLUMNNAME_DEFAULTTABLE_CITYNAME+","+COLUMNNAME_DEFAULTTABLE_QUANPINGY+","+COLUMNNAME_DEFAULTTABLE_JIANPINGY+" from "+TABLENAME_DEFAULT+ " where "+COLUMNNAME_DEFAULTTABLE_COUNTRY+"=1";
				SQLiteCursor cursor = (SQLiteCursor) myDataBase.rawQuery(sql, null);
				cursor.getColumnNames();
				while (cursor.moveToNext()) {
					CityModel city = new CityModel();
					city.setProvinceName(cursor.getString(cursor.getColumnIndex(COLUMNNAME_DEFAULTTABLE_CITYNAME)));
					city.setPingy(cursor.getString(cursor.getColumnIndex(COLUMNNAME_DEFAULTTABLE_QUANPINGY)));
					city.setPingyShort(cursor.getString(cursor.getColumnIndex(COLUMNNAME_DEFAULTTABLE_JIANPINGY)));
					cities.add(city);
				}
				cursor.close();
			} catch (Exception e) {
				
			}
    	}
		
		
		return cities;
	}
}
