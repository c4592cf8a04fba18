/*
 * SAX handler that turns each Row element into a map from column number to the text of its Data
 * cells, collecting the maps in document order for getList. startElement tracks the current tag
 * and column, characters appends text to that column, and endElement stores the finished row.
 * Columns count from 1, because each Row resets the counter to 0 and each Cell advances it before
 * any text arrives.
 */
package com.quavetia.express.unuse.excel;

import com.syroro.library.utils.AvqUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ExcelSaxParser extends AvqUtils.xml.SaxHandler {

	private final List m_list = new ArrayList();
	private Map<Integer, String> m_data;
	private static final String EXCEL_SPACE = "\n    ";

	private static final String Tag_Row = "Row";
	private static final String Tag_Cell = "Cell";
	private static final String Tag_Data = "Data";
	
	private static final String Attr_Cell_Index = "ss:Index";
	
	private String currentTag;
	private int currentColumn;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String data = new String(ch, start, length);
		// Text is kept only while the innermost open tag is Data. endElement clears currentTag, so
		// text after any closing tag is dropped.
		if (currentTag != null && m_data != null && Tag_Data.equals(currentTag)) {
			// One text node may arrive in several chunks, so chunks for the same column are joined
			// and the newline-plus-four-spaces indentation is removed.
			StringBuilder sb = new StringBuilder();
			String value = m_data.get(currentColumn);
			if (value != null) {
				sb.append(value);
				sb.append(data);
				m_data.put(currentColumn, sb.toString().replaceAll(EXCEL_SPACE, ""));
			} else {
				m_data.put(currentColumn, data.replaceAll(EXCEL_SPACE, ""));
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentTag = null;
		if (Tag_Row.equals(qName)) {
			m_list.add(m_data);
			m_data = null;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentTag = qName;
		if (qName.equals(Tag_Row)) {
			m_data = new HashMap<Integer, String>();
			currentColumn = 0;
		} else if (qName.equals(Tag_Cell)) {
			String attr = attributes.getValue(Attr_Cell_Index);
			if (attr != null) {
				// An explicit index jumps to that column, and later cells in the row keep counting
				// from there.
				currentColumn = Integer.parseInt(attr);
			} else {
				currentColumn++;
			}
		}
	}

	@Override
	public List getList() {
		return m_list;
	}
}
