package com.obbemex.currencyexchange.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads delimited records one at a time. A field may be wrapped in double quotes, and then may
 * hold the delimiter and line breaks. Inside quotes, a quote is escaped as "" (ESCAPE_MODE_DOUBLED,
 * the default) or as \" (ESCAPE_MODE_BACKSLASH).
 */
public class CsvReader {

	public static final int ESCAPE_MODE_DOUBLED = 1;
	public static final int ESCAPE_MODE_BACKSLASH = 2;

	private BufferedReader reader;
	private char delimiter;
	private int escapeMode = ESCAPE_MODE_DOUBLED;
	private String[] values = new String[0];

	public CsvReader(Reader reader, char delimiter) {
		this.reader = new BufferedReader(reader);
		this.delimiter = delimiter;
	}

	public void setEscapeMode(int escapeMode) {
		this.escapeMode = escapeMode;
	}

	/**
	 * Reads the next record into getValues(). Returns false at the end of the input.
	 */
	public boolean readRecord() throws IOException {
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean inQuotes = false;
		boolean any = false;
		int c;
		while ((c = reader.read()) != -1) {
			any = true;
			char ch = (char) c;
			if (inQuotes) {
				if (ch == '\\' && escapeMode == ESCAPE_MODE_BACKSLASH) {
					int next = reader.read();
					if (next != -1) {
						field.append((char) next);
					}
				} else if (ch == '"') {
					reader.mark(1);
					int next = reader.read();
					if (next == '"' && escapeMode == ESCAPE_MODE_DOUBLED) {
						field.append('"');
					} else {
						inQuotes = false;
						if (next != -1) {
							reader.reset();
						}
					}
				} else {
					field.append(ch);
				}
			} else if (ch == '"' && field.length() == 0) {
				inQuotes = true;
			} else if (ch == delimiter) {
				fields.add(field.toString());
				field.setLength(0);
			} else if (ch == '\n' || ch == '\r') {
				if (ch == '\r') {
					reader.mark(1);
					if (reader.read() != '\n') {
						reader.reset();
					}
				}
				break;
			} else {
				field.append(ch);
			}
		}
		if (!any) {
			return false;
		}
		fields.add(field.toString());
		values = fields.toArray(new String[fields.size()]);
		return true;
	}

	public String[] getValues() {
		return values;
	}
}
