/*
 * Reads the courier company list response. getKDList casts the parsed response data to a list of
 * maps and turns each map's ID and Name strings into a KDList. getID and getName read those same
 * keys from the top level of the response.
 */
package com.quavetia.express.httpresponse;

import com.quavetia.express.model.KDList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpressHttpResponseForKDList extends ExpressHttpResponse {

	public ExpressHttpResponseForKDList(String responseText) {
		super(responseText);
	}

	private static final String KEY_ID = "ID";
	private static final String KEY_Name = "Name";
	
	public List<KDList> getKDList(){
		List<KDList> temp = new ArrayList<KDList>();
		
		// Any exception, such as a ClassCastException on a non-string field, is swallowed. The
		// caller then gets the entries built before the failure, which may be none. Null data also
		// gives an empty list.
		try {
			List<Map> data = (List<Map>) this.getResponseData();	
			if(data != null) {
				for (Map map : data) { 
					KDList kdlist = new KDList();
					kdlist.setID(((String) map.get(KEY_ID)));
					kdlist.setName((String) map.get(KEY_Name));
					temp.add(kdlist);
				}
				return temp;
			}
		} catch (Exception e) {
			
		}
		
		return temp;
	}
	
	public String getID() {
		return ((String) m_response.get(KEY_ID));
	};
	
	public String getName() {
		return ((String) m_response.get(KEY_Name));
	};

}
