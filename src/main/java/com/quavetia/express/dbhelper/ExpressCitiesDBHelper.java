/*
 * Keeps a city database (provinces, cities and districts, each with an id) in one SQLite file that
 * is copied from the app's assets on first use, then answers queries on it. The constructor looks
 * for the file in the app's databases folder. If it is missing, the constructor copies the asset
 * over a freshly created empty file, then opens the file read-write into myDataBase, the one
 * handle every query method shares. The generic query methods turn rows into maps keyed by column
 * name. The province, city and district lookups build on execAllQuery to make CityModel lists,
 * each level filtered by the ids of the level above.
 */
package com.quavetia.express.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.syroro.library.utils.ContextUtils;
import com.quavetia.express.model.CityModel;
import com.quavetia.express.util.ExpressUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressCitiesDBHelper extends SQLiteOpenHelper 
{
	private static final String DB_NAME = "expresscities.sqlite3";
	private static final String DB_VERSION = "1";
	
	public static final String TABLENAME_CITIES = "cities";
	public static final String COLUMNNAME_CITIES_ID = "id";
	public static final String COLUMNNAME_CITIES_PROVINCE = "province";
	public static final String COLUMNNAME_CITIES_PROVINCEID = "provinceid";
	public static final String COLUMNNAME_CITIES_CITY = "city";
	public static final String COLUMNNAME_CITIES_CITYID = "cityid";
	public static final String COLUMNNAME_CITIES_DISTRICT = "district";
	public static final String COLUMNNAME_CITIES_DISTRICTID = "districtid";
	
	
	/**
	 * Lazily builds one shared helper on the application context taken from ContextUtils. It is
	 * synchronized so that concurrent first calls still produce a single instance, which means the
	 * constructor's asset copy and open run once.
	 */
	public synchronized static ExpressCitiesDBHelper get()
	{
		if(sharedInstance == null)
		{
			sharedInstance = new ExpressCitiesDBHelper(ContextUtils.getInstance().getApplicationContext());
		}
		return sharedInstance;
	}
	
	private static ExpressCitiesDBHelper sharedInstance = null;
   
    private SQLiteDatabase myDataBase; 
  

    public ExpressCitiesDBHelper(Context context) 
    { 	  
    	// The framework is given version 1. onCreate and onUpgrade stay empty because the tables
    	// arrive ready-made in the copied asset file.
    	super(context, DB_NAME, null, 1);

    // Directory holding the database file, with a trailing slash so that DB_NAME can be appended
    // directly to form the full path.
    String DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/"; 
		
    	   // createDataBase must run before openDataBase, because openDatabase with OPEN_READWRITE
    	   // alone does not create a missing file, so the copy has to be in place first.
    	   try {
   			createDataBase(DB_PATH, context);
   		} catch (IOException e) {
   			
   		}

    	openDataBase(DB_PATH);
  }

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		
	}
	
	public void createDataBase(String DB_PATH, Context c) throws IOException
	{
		boolean dbExist = checkDataBase(DB_PATH);

		if(!dbExist)
		{
			// By calling this method an empty database will be created into the default system path
			// of your application so we are gonna be able to overwrite that database with our database.
			System.out.println("not exist");
			// Closing the framework's handle at once leaves no open connection on the file that
			// copyDataBase is about to overwrite.
			this.getReadableDatabase().close(); 

			try 
			{
				copyDataBase(c, DB_PATH);
			} 
			catch (IOException e) 
			{
				// A copy failure is rethrown as an Error, which the constructor's IOException
				// catch does not intercept, so it propagates out of construction.
				throw new Error("Error copying database");
			}
		}
	}
	
	private boolean checkDataBase(String DB_PATH) 
	{
		SQLiteDatabase checkDB = null;
		try
		{
			
			String myPath = DB_PATH + DB_NAME;
			// Opening read-only succeeds only if an SQLite file is already there. An
			// SQLiteException from a missing or unopenable file is read as "not present", which
			// leads to a fresh copy.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e)
		{
			// database does't exist yet.
		}
		
		if(checkDB != null){
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}
	
	//Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
	//This is done by transferring byte stream.
	private void copyDataBase(Context myContext, String DB_PATH) throws IOException
	{
		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop. Only the bytes actually read are
		// written, so a final chunk of 300 out of 1024 bytes is written as 300 bytes.
		while ((length = myInput.read(buffer))>0)
		{
			myOutput.write(buffer, 0, length);
			myOutput.flush();
		}		

		//Close the streams
		myOutput.close();
		myInput.close();
	}

	public void openDataBase(String DB_PATH) throws SQLException
	{
		//Open the database
		String myPath = DB_PATH + DB_NAME;
		// Sets the shared handle that every query method checks for null. An SQLException here
		// propagates out of the constructor.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() 
	{
		// Closes only the handle from openDataBase. The singleton still refers to this instance
		// afterwards.
		if(myDataBase != null)
			myDataBase.close();
	}
	
	public List<String> getAllTables()
	{
		List<String> result = new ArrayList<String>();

	    if(myDataBase!=null)
	    {
			try
			{
				// sqlite_master lists the schema, and filtering on type='table' returns the names
				// of all tables in the file. Any exception is swallowed, leaving the names
				// collected so far.
				Cursor c = myDataBase.rawQuery("SELECT name FROM sqlite_master WHERE type='table'",null);
				while (c.moveToNext()) {   
					String name = c.getString(0);
					result.add(name);
				}   
			c.close();
			}
			catch(Exception e)
			{

			}
	     }
	     
	    return result;
	}
	
	public List<Map> getAllRecords(String tablename)
	{
		List<Map> result = new ArrayList<Map>();
		if(myDataBase!=null)
		{
			try
			{
				// Each row becomes a HashMap from column name to that column's value read as text
				// by getString. A SQL NULL gives a null value. On any exception the rows gathered
				// so far are returned, and the list is empty when the handle is null.
				SQLiteCursor cursor = (SQLiteCursor) myDataBase.rawQuery("select * from " + tablename, null);
				String[] columnNames = cursor.getColumnNames();	
				while(cursor.moveToNext()) 
				{ 
		    	  	Map map = new HashMap();
		    	  	for(String columnName: columnNames)
		    	  	{
						int index = cursor.getColumnIndex(columnName);
						map.put(columnName, cursor.getString(index));
					}
					result.add(map) ;
				}  
				cursor.close();
			}
			catch(Exception e)
			{
				
			}
		}
		return result;
	}
	
	public List<Map> execAllQuery(String sql)
	{
		List<Map> result = new ArrayList<Map>();
		if(myDataBase != null)
		{
			try
			{
				// Runs any SQL that yields a cursor and converts its rows the same way
				// getAllRecords does. The province, city and district lookups read these maps by
				// the column-name constants, so their select lists must use those names without
				// aliases.
				SQLiteCursor cursor = (SQLiteCursor) myDataBase.rawQuery(sql, null);
				String[] columnNames = cursor.getColumnNames();	
				while(cursor.moveToNext()) 
				{ 
		    	  	Map map = new HashMap();
		    	  	for(String columnName: columnNames)
		    	  	{
						int index = cursor.getColumnIndex(columnName);
						map.put(columnName, cursor.getString(index));
					}
					result.add(map) ;
				}  
				cursor.close();
			}
			catch(Exception e)
			{
				
			}
		}
		return result;
	}
	
	
	public List<String> execQuery(String sql)
	{
		List<String> result = new ArrayList<String>();
		if(myDataBase!=null)
		{
			try
			{
				SQLiteCursor cursor = (SQLiteCursor) myDataBase.rawQuery(sql, null);
				String[] columnNames = cursor.getColumnNames();	
				while(cursor.moveToNext()) 
				{ 
		    	  	// Only the first column of each row is collected, so a query with no columns
		    	  	// yields an empty list.
		    	  	if(columnNames.length>0)
		    	  	{
						int index = cursor.getColumnIndex(columnNames[0]);
						result.add(cursor.getString(index));
					}
				}  
				cursor.close();
			}
			catch(Exception e)
			{
				System.out.println("execQuery Error"+e.getMessage());
			}
		}
		return result;
	}
	
	public void execSql(String sql)
	{
		if(myDataBase!=null)
		{
			try
			{
				// For statements that return no rows. A failure is printed to standard output and
				// not rethrown, so insertOrUpdate returns normally either way.
				myDataBase.execSQL(sql);
			}
			catch(Exception e)
			{
				System.out.println("execSql Error:"+e.getMessage());
			}
		}
	}
	
	//column(id,province,provinceid,city,cityid,district,districtid)
	public void insertOrUpdate(String id, String province,String provinceid,String city,String cityid,String district,String districtid)	
	{
		// Builds one INSERT OR REPLACE statement. id goes in unquoted, or as the NULL literal when
		// it is null. The six text values pass through getNotNullString and then sqlEscapeString,
		// which wraps them in single quotes and doubles inner quotes, so the city Xi'an becomes
		// 'Xi''an'.
		String insertSql = "insert or replace into "+TABLENAME_CITIES+" ("+
			COLUMNNAME_CITIES_ID+","+
			COLUMNNAME_CITIES_PROVINCE+","+
			COLUMNNAME_CITIES_PROVINCEID+","+
			COLUMNNAME_CITIES_CITY+","+
			COLUMNNAME_CITIES_CITYID+","+
			COLUMNNAME_CITIES_DISTRICT+","+	
			COLUMNNAME_CITIES_DISTRICTID+") values("+
			(id == null ? "NULL" : id)+","+
			DatabaseUtils.sqlEscapeString(ExpressUtils.getNotNullString(province))+","+
			DatabaseUtils.sqlEscapeString(ExpressUtils.getNotNullString(provinceid))+","+
			DatabaseUtils.sqlEscapeString(ExpressUtils.getNotNullString(city))+","+
			DatabaseUtils.sqlEscapeString(ExpressUtils.getNotNullString(cityid))+","+
			DatabaseUtils.sqlEscapeString(ExpressUtils.getNotNullString(district))+","+
			DatabaseUtils.sqlEscapeString(ExpressUtils.getNotNullString(districtid))+")";
		execSql(insertSql);
	}
	
	public List<CityModel> getAllProvinces()
	{
		// DISTINCT over the pair (provinceid, province) collapses the per-district rows to one row
		// per pair. Pairs where either value fails isEmptyString are dropped.
		String sql = "select distinct "+COLUMNNAME_CITIES_PROVINCEID+","+COLUMNNAME_CITIES_PROVINCE+" from "+TABLENAME_CITIES;
		List<CityModel> temp = new ArrayList<CityModel>();
		List<Map> result = execAllQuery(sql);
		for(Map map : result)
		{
			String province = (String) map.get(ExpressCitiesDBHelper.COLUMNNAME_CITIES_PROVINCE);
			String provinceid = (String) map.get(ExpressCitiesDBHelper.COLUMNNAME_CITIES_PROVINCEID);
			if(!ExpressUtils.isEmptyString(province) && !ExpressUtils.isEmptyString(provinceid))
			{
				CityModel model = new CityModel(province, provinceid,CityModel.CityModelType.PROVINCE);
				temp.add(model);
			}
		}
		return temp;
	}
	
	public List<CityModel> getCityByProvinceid(String provinceid)
	{
		List<CityModel> temp = new ArrayList<CityModel>();
		// A null provinceid returns an empty list without running a query.
		if(provinceid!=null)
		{
			String sql = "select distinct " + COLUMNNAME_CITIES_CITY + "," + COLUMNNAME_CITIES_CITYID+" from "+TABLENAME_CITIES
					+" where "+COLUMNNAME_CITIES_PROVINCEID+"="+DatabaseUtils.sqlEscapeString(provinceid);
			List<Map> result = execAllQuery(sql);
			for(Map map : result)
			{
				String city = (String) map.get(ExpressCitiesDBHelper.COLUMNNAME_CITIES_CITY);
				String cityid = (String) map.get(ExpressCitiesDBHelper.COLUMNNAME_CITIES_CITYID);
				if(!ExpressUtils.isEmptyString(city) && !ExpressUtils.isEmptyString(cityid))
				{
					CityModel model = new CityModel(city,cityid,CityModel.CityModelType.CITY);
					temp.add(model);
				}
			}
		}
		return temp;
	}
	
	public List<CityModel> getDistrictByProvinceidAndCityid(String provinceid,String cityid)
	{
		List<CityModel> temp = new ArrayList<CityModel>();
		if(provinceid!=null && cityid!=null)
		{
			// Districts are filtered by both the province id and the city id, each escaped as a
			// quoted literal. Null for either id gives an empty list.
			String sql = "select distinct " + COLUMNNAME_CITIES_DISTRICT + "," + COLUMNNAME_CITIES_DISTRICTID+" from "+TABLENAME_CITIES
					+" where "+COLUMNNAME_CITIES_PROVINCEID+"="+DatabaseUtils.sqlEscapeString(provinceid)+" and "+COLUMNNAME_CITIES_CITYID+"="+DatabaseUtils.sqlEscapeString(cityid);
			List<Map> result = execAllQuery(sql);
			for(Map map : result)
			{
				String district = (String) map.get(ExpressCitiesDBHelper.COLUMNNAME_CITIES_DISTRICT);
				String districtid = (String) map.get(ExpressCitiesDBHelper.COLUMNNAME_CITIES_DISTRICTID);
				if(!ExpressUtils.isEmptyString(district) && !ExpressUtils.isEmptyString(districtid))
				{
					CityModel model = new CityModel(district,districtid,CityModel.CityModelType.DISTRICT);
					temp.add(model);
				}
			}
		}
		return temp;
	}
}
