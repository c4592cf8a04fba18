/*
 * Loads an XML spreadsheet from the app assets and turns each row into a map from column number to
 * cell text through ExcelSaxParser. It then writes every row into the cities database as a
 * province, city and district name, each with its id, and prints progress as it goes.
 */
package com.quavetia.express.unuse.excel;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.ContextUtils;
import com.quavetia.express.dbhelper.ExpressCitiesDBHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CitiesUtils {

	public static List getCitiesFromExcel() {

		List<Map> temp = new ArrayList<Map>();

		InputStream in;
		try {
			in = ContextUtils.getInstance().getApplicationContext().getAssets()
					.open("expresscities.xml");
			byte[] data = new byte[32 * 1024];
			int k = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// read returns -1 at end of stream, which ends the loop. The whole file is buffered
			// before decoding, so a multi-byte UTF-8 character split across two chunks stays
			// intact.
			while ((k = in.read(data)) > 0) {
				baos.write(data, 0, k);
				baos.flush();
			}
			in.close();

			String result = new String(baos.toByteArray(), 0, baos.size(),
					"utf-8");
			temp = AvqUtils.xml.XMLtoList(new ExcelSaxParser(), result);

			int percet = 0, total = temp.size(), count = 1;
			for (Map map : temp) {
				String province = (String) map.get(1);
				String provinceid = (String) map.get(2);
				String city = (String) map.get(3);
				String cityid = (String) map.get(4);
				String district = (String) map.get(5);
				String districtid = (String) map.get(6);

				ExpressCitiesDBHelper.get().insertOrUpdate(null, province,
						provinceid, city, cityid, district, districtid);

				// Integer percent of rows done: with 200 rows, row 1 gives 0 and row 200 gives
				// 100.
				percet = (int) (count * 100f / total);
				System.out.println("progress:" + percet + "%");

				count++;
			}

			System.out.println("list: " + temp.size() + "/"
					+ temp.get(temp.size() - 1));

		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("error:" + e.getMessage());
		}
		return temp;
	}
}
