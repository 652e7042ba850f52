package com.zenlalix.dicksonphrase.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a UTF-8 CSV file into rows of fields. A quoted field may hold commas, doubled quotes and
 * line breaks. Malformed UTF-8 throws an IOException.
 */
public class CsvReader {

	private final String path;

	public CsvReader(String path) {
		this.path = path;
	}

	/**
	 * Every line gives a row, a blank one a row of one empty field, except blank lines at the end
	 * of the file, which give none. A byte-order mark at the start is dropped.
	 */
	public List<List<String>> read() throws IOException {
		String text = readText();
		List<List<String>> rows = new ArrayList<List<String>>();
		List<String> row = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		// True once the current line holds anything, even an empty quoted field.
		boolean lineStarted = false;
		// Blank lines seen since the last row, added only if another row follows.
		int blankLines = 0;

		int i = text.startsWith("\uFEFF") ? 1 : 0;
		while (i < text.length()) {
			char c = text.charAt(i++);
			if (quoted) {
				if (c == '"') {
					if (i < text.length() && text.charAt(i) == '"') {
						field.append('"');
						i++;
					} else {
						quoted = false;
					}
				} else {
					field.append(c);
				}
			} else if (c == '"' && field.length() == 0) {
				quoted = true;
				lineStarted = true;
			} else if (c == ',') {
				row.add(field.toString());
				field.setLength(0);
				lineStarted = true;
			} else if (c == '\r' || c == '\n') {
				if (c == '\r' && i < text.length() && text.charAt(i) == '\n') {
					i++;
				}
				if (lineStarted) {
					blankLines = addRow(rows, row, field, blankLines);
					row = new ArrayList<String>();
					lineStarted = false;
				} else {
					blankLines++;
				}
			} else {
				field.append(c);
				lineStarted = true;
			}
		}
		if (lineStarted) {
			addRow(rows, row, field, blankLines);
		}
		return rows;
	}

	private int addRow(List<List<String>> rows, List<String> row, StringBuilder field, int blankLines) {
		for (; blankLines > 0; blankLines--) {
			List<String> blank = new ArrayList<String>();
			blank.add("");
			rows.add(blank);
		}
		row.add(field.toString());
		field.setLength(0);
		rows.add(row);
		return 0;
	}

	private String readText() throws IOException {
		CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT);
		Reader reader = new InputStreamReader(new FileInputStream(path), decoder);
		try {
			StringBuilder text = new StringBuilder();
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				text.append(buffer, 0, count);
			}
			return text.toString();
		} finally {
			reader.close();
		}
	}
}
