/*
 * Keeps source addresses (TYPE 1) and receipt addresses (TYPE 2) in one SQLite table,
 * SOURCEADDRESSTABLE, inside Address.db, reached through a lazily created shared instance. The
 * constructor builds the CREATE TABLE text. If the file cannot be opened, it lets SQLiteOpenHelper
 * create it, which runs onCreate. It then opens its own read-write connection in myDataBase. Every
 * query and update after construction goes through that connection via execSql and execQuery
 * helpers, which catch exceptions and return empty or partial results. The inserts bind the
 * caller's fields together with the phone number and device UUID from AvqUtils.context.
 */
package com.quavetia.express.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.ContextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "Address.db";    
    private static final String DB_VERSION = "1"; 
    /**
     * Connection opened by openDataBase in the constructor; every query and update method below
     * uses it rather than the helper's getReadableDatabase or getWritableDatabase.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Built per instance in the constructor and read by onCreate, so it must be assigned before
     * createDataBase runs.
     */
    private final String CREATE_TABLE;
    
    public static final String COLUMNNAME_ADDRESSTABLE_ID = "ID";
    public static final String COLUMNNAME_ADDRESSTABLE_CREATETIME = "CREATETIME";
    public static final String COLUMNNAME_ADDRESSTABLE_PROVINCE = "PROVINCE";
    public static final String COLUMNNAME_ADDRESSTABLE_PROVINCEID = "PROVINCEID";
    public static final String COLUMNNAME_ADDRESSTABLE_CITY = "CITY";
    public static final String COLUMNNAME_ADDRESSTABLE_CITYID = "CITYID";
    public static final String COLUMNNAME_ADDRESSTABLE_DISTRICT = "DISTRICT";
    public static final String COLUMNNAME_ADDRESSTABLE_DISTRICTID = "DISTRICTID";
    public static final String COLUMNNAME_ADDRESSTABLE_ADDRESS = "ADDRESS";
    public static final String COLUMNNAME_ADDRESSTABLE_ISDEFAULTADDRESS = "ISDEFAULTADDRESS";
    public static final String COLUMNNAME_ADDRESSTABLE_ISUPLOAD = "ISUPLOAD";
    public static final String COLUMNNAME_ADDRESSTABLE_PHONENUM = "PHONENUM";
    public static final String COLUMNNAME_ADDRESSTABLE_DEVICEID = "DEVICEID";
    public static final String COLUMNNAME_ADDRESSTABLE_NAME = "NAME";
    public static final String COLUMNNAME_ADDRESSTABLE_TEL = "TEL";
    public static final String COLUMNNAME_ADDRESSTABLE_TYPE = "TYPE";
    
    /**
     * Both address kinds share this table, and the TYPE column, set from the two constants below,
     * tells them apart.
     */
    public static final String TABLENAME_ADDRESS = "SOURCEADDRESSTABLE";
    
    public static final int KEY_ADDRESSTABLE_TYPE_RECEIPT = 2;
    public static final int KEY_ADDRESSTABLE_TYPE_SOURCE = 1;
    
    private static AddressDBHelper sharedInstance = null;
	
    /**
     * Synchronized so that concurrent first calls build only one shared helper, bound to the
     * application context.
     */
    public static synchronized AddressDBHelper get() {
        if (null == sharedInstance) {
        	sharedInstance = new AddressDBHelper(ContextUtils.getInstance().getApplicationContext());
		}
        return sharedInstance;
    }
    public AddressDBHelper(Context context) { 
        super(context, DB_NAME, null, 1);
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");builder.append(TABLENAME_ADDRESS);builder.append("(");
        builder.append(COLUMNNAME_ADDRESSTABLE_ID);builder.append(" INTEGER primary key AUTOINCREMENT,");
        // SQLite fills this column with local time whenever a row is inserted without it, which
        // both insert methods here do.
        builder.append(COLUMNNAME_ADDRESSTABLE_CREATETIME);builder.append(" DATETIME DEFAULT (datetime('now','localtime')),");
        
        builder.append(COLUMNNAME_ADDRESSTABLE_PROVINCE);builder.append(" TEXT,");
        builder.append(COLUMNNAME_ADDRESSTABLE_PROVINCEID);builder.append(" TEXT,");
        builder.append(COLUMNNAME_ADDRESSTABLE_CITY);builder.append(" TEXT,");
        builder.append(COLUMNNAME_ADDRESSTABLE_CITYID);builder.append(" TEXT,");
        builder.append(COLUMNNAME_ADDRESSTABLE_DISTRICT);builder.append(" TEXT,");
        builder.append(COLUMNNAME_ADDRESSTABLE_DISTRICTID);builder.append(" TEXT,");
        builder.append(COLUMNNAME_ADDRESSTABLE_ADDRESS);builder.append(" TEXT,");
        // SQLite has no real boolean type, so these columns store the integers 0 and 1 written by
        // the inserts and start at 0.
        builder.append(COLUMNNAME_ADDRESSTABLE_ISDEFAULTADDRESS);builder.append(" boolean DEFAULT 0,");
        builder.append(COLUMNNAME_ADDRESSTABLE_ISUPLOAD);
        builder.append(" boolean DEFAULT 0,");
        builder.append(COLUMNNAME_ADDRESSTABLE_PHONENUM);builder.append(" TEXT,");

        builder.append(COLUMNNAME_ADDRESSTABLE_DEVICEID);builder.append(" TEXT,");
        builder.append(COLUMNNAME_ADDRESSTABLE_NAME);builder.append(" TEXT,");
        builder.append(COLUMNNAME_ADDRESSTABLE_TEL);builder.append(" TEXT,");
        builder.append(COLUMNNAME_ADDRESSTABLE_TYPE);builder.append(" INTEGER");

        
        
        builder.append(")");
        CREATE_TABLE = builder.toString();
        
        // Directory Android uses for this app's databases, with a trailing slash so that DB_NAME
        // can be appended directly.
        String DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";

        try {

            // When the file cannot be opened, this makes the helper create it and run onCreate;
            // openDataBase below needs the file to exist.
            createDataBase(DB_PATH, context);

        }

        catch (IOException ioe) {

        }
        // Opens the separately managed connection used by every query method; an SQLException here
        // propagates out of the constructor.
        openDataBase(DB_PATH);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when SQLiteOpenHelper creates a new file, which here is triggered from
        // createDataBase.
        db.execSQL(CREATE_TABLE);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    public void createDataBase(String DB_PATH, Context c) throws IOException {
        boolean dbExist = checkDataBase(DB_PATH);     
        
        if(!dbExist){             
            // The helper's own connection is closed at once, because it serves only to create the
            // file and the table.
            this.getReadableDatabase().close();
        }
     }
    
    /**
     * Probes by opening the file read-write; a SQLiteException, for example from a missing file,
     * leaves checkDB null and the result false.
     */
    private boolean checkDataBase(String DB_PATH){
        SQLiteDatabase checkDB = null;
        try {            
        	String myPath = DB_PATH + DB_NAME;
        	checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);        
        }catch(SQLiteException e){
            //database doesn't exist yet.        
        }
        
        if(checkDB != null){            
        	checkDB.close();
        }
        return checkDB != null ? true : false;   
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
    
    /**
     * Reads table names from sqlite_master, so the list also holds internal tables such as
     * sqlite_sequence, which the AUTOINCREMENT column creates. The list is empty when myDataBase
     * is null or the query fails.
     */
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
    
    private List<Map> getAllRecords(String tablename) {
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
     * Turns each row into a map from column name to its text value, read with getString, and keeps
     * row order; for example, a source row yields TYPE as "1". Columns that share a name end up as
     * one key, and after an exception the rows read so far are returned.
     */
    public List<Map<String,String>> execAllQuery(String sql) {
    	List<Map<String,String>> result = new ArrayList<Map<String,String>>();
    	if (myDataBase != null) {
    		try {
				SQLiteCursor cursor = (SQLiteCursor) myDataBase.rawQuery(sql, null);
				String []columnNames = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					Map<String,String> map = new HashMap<String,String>();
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
     * Keeps only the first column of each row, so callers that only test for rows still get one
     * entry per match; on failure the error is printed and the partial list returned.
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
     * Runs one statement with no bind arguments and no result; errors are printed rather than
     * thrown, so callers cannot tell whether it ran.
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
     * Binds bindArgs to the ? placeholders in order; the insert methods depend on their arrays
     * matching their column lists position by position.
     */
    private void execSql(String sql, Object[] bindArgs) {
    	if (myDataBase != null) {
    		try {
				myDataBase.execSQL(sql, bindArgs);
			} catch (Exception e) {
				System.out.println("execSql Error:" + e.getMessage());
			}
    	}
    }
    
    /**
     * Binds selectionArgs to the ? placeholders and, like the public execQuery, returns the first
     * column of each row.
     */
    private List<String> execQuery(String sql, String[] selectionArgs) {
    	List<String> result = new ArrayList<String>();
    	if (myDataBase != null) {
    		try {
				Cursor cursor = myDataBase.rawQuery(sql, selectionArgs);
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
    
    // Null becomes ""
    private String getNotNullString(String sourceString) {
		if (sourceString == null) {
			return "";
		} else {
			return sourceString;
		}
	}
    
    /**
     * True when at least one row of the given TYPE holds columnvalue in columnname. Because an
     * identifier cannot be bound, the name is wrapped in double quotes with inner quotes doubled,
     * while the value is bound. For example, isExist("PHONENUM", "123", 1) runs select * from
     * SOURCEADDRESSTABLE where "PHONENUM"=? and TYPE=1 with 123 bound. A null name or value
     * returns false without querying.
     */
    public boolean isExist(String columnname,String columnvalue,int type) {
    	boolean isExist = false;
    	if (columnname!=null&&columnvalue!=null) {
    		String sql = "select * from SOURCEADDRESSTABLE where \""+columnname.replace("\"", "\"\"")+"\"=? and "+COLUMNNAME_ADDRESSTABLE_TYPE+"="+type;
			List<String> list = execQuery(sql, new String[] { columnvalue });
			if (list!=null&&list.size()>0) {
				isExist = true;
			}
		}
    	
    	return isExist;
    }
    
    public void insertSourceAddress(String id,String provinceName,String provinceId,String cityName,String cityId,String districtName,String districtId,String address,boolean isDefaultAddress) {
		int i = 0;
		if (isDefaultAddress) {
			i = 1;
		}
	
    	// Clearing every source default first leaves the new row as the only source row flagged
    	// default; the update filters on TYPE, so receipt rows are untouched.
    	if (isDefaultAddress) {
			setAllrecordsIsDefaultSourceAddressAsFalse();
		}
    	// Insert or replace: an id that matches an existing row replaces it, which also gives it a
    	// fresh CREATETIME, while a null id lets SQLite assign a new one. ISUPLOAD is fixed at 0
    	// and TYPE at source, and the eleven placeholders map in order to the eleven values in the
    	// array below.
    	String sql = "insert or replace into SOURCEADDRESSTABLE (ID,PROVINCE,PROVINCEID,CITY,CITYID,DISTRICT,DISTRICTID,ADDRESS,ISDEFAULTADDRESS,PHONENUM,DEVICEID,ISUPLOAD,TYPE) values(?,?,?,?,?,?,?,?,?,?,?,"+0+","+KEY_ADDRESSTABLE_TYPE_SOURCE+")";
		execSql(sql, new Object[] { id, getNotNullString(provinceName), getNotNullString(provinceId), getNotNullString(cityName), getNotNullString(cityId), getNotNullString(districtName), getNotNullString(districtId), getNotNullString(address), i,
				String.valueOf(AvqUtils.context.getPhoneNumber(ContextUtils.getInstance().getApplicationContext())), String.valueOf(AvqUtils.context.getDeviceUUID(ContextUtils.getInstance().getApplicationContext())) });
	}
    public void setAllrecordsIsDefaultSourceAddressAsFalse() {
		String sql = "update "+"SOURCEADDRESSTABLE"+" set "+"ISDEFAULTADDRESS"+"=0"+" where "+COLUMNNAME_ADDRESSTABLE_TYPE+"="+KEY_ADDRESSTABLE_TYPE_SOURCE;
		execSql(sql);
	}
    
    public void deleteAddressByID(String id) {
    	if (id!=null) {
    		// The id is embedded as a string literal with single quotes doubled, so 3 gives
    		// ID='3', which the integer ID column's affinity converts for the comparison. Matching
    		// rows of either TYPE are deleted, and a null id does nothing.
    		String sql = "delete from "+TABLENAME_ADDRESS+" where ID"+"='"+id.replace("'", "''")+"'";
    		execSql(sql);
		}
    }
    
    public List<Map<String,String>> getAllSourceRecords() {
    	String sql = "select * from "+TABLENAME_ADDRESS+" where "+COLUMNNAME_ADDRESSTABLE_TYPE+"="+KEY_ADDRESSTABLE_TYPE_SOURCE;
    	return execAllQuery(sql);
    }
    
    
    public List<Map<String,String>> getAllReceiptRecords() {
    	String sql = "select * from "+TABLENAME_ADDRESS+" where "+COLUMNNAME_ADDRESSTABLE_TYPE+"="+KEY_ADDRESSTABLE_TYPE_RECEIPT;
    	return execAllQuery(sql);
    }
    

    /**
     * Same replace-by-id behavior as insertSourceAddress, with NAME and TEL in place of the
     * default flag. ISDEFAULTADDRESS takes its column default of 0, and the twelve placeholders
     * follow the column list in order.
     */
    public void insertReceiptAddress(String id,String provinceName,String provinceId,String cityName,String cityId,String districtName,String districtId,String address,String name,String tel) {
    	
    	String sql = "insert or replace into SOURCEADDRESSTABLE (ID,PROVINCE,PROVINCEID,CITY,CITYID,DISTRICT,DISTRICTID,ADDRESS,NAME,TEL,PHONENUM,DEVICEID,ISUPLOAD,TYPE) values(?,?,?,?,?,?,?,?,?,?,?,?,"+0+","+KEY_ADDRESSTABLE_TYPE_RECEIPT+")";
		execSql(sql, new Object[] { id, getNotNullString(provinceName), getNotNullString(provinceId), getNotNullString(cityName), getNotNullString(cityId), getNotNullString(districtName), getNotNullString(districtId), getNotNullString(address), getNotNullString(name), getNotNullString(tel),
				String.valueOf(AvqUtils.context.getPhoneNumber(ContextUtils.getInstance().getApplicationContext())), String.valueOf(AvqUtils.context.getDeviceUUID(ContextUtils.getInstance().getApplicationContext())) });
	}
    
    /**
     * Returns the first row with ISDEFAULTADDRESS=1 as a column map, or null when there is none or
     * the query fails. The filter does not check TYPE; of the inserts, only insertSourceAddress
     * sets the flag to 1.
     */
    public Map<String,String> getDefaultSource() {
    	String sql = "select * from SOURCEADDRESSTABLE"+" where ISDEFAULTADDRESS=1";
    	List<Map<String,String>> l = execAllQuery(sql);
		if (l.size()>0) {
			return l.get(0);
		}
    	return null;
    }
}
