package com.lorrarex.utils.logging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles pretty printing of JSON data in logs.
 *
 * <p> This class attempts to format JSON strings with indentation and line breaks when possible
 * and logs them line by line inside a border.
 */
class PrettyLogger {

	/**
	 * Logs a message, pretty printed if it is JSON, framed by borders.
	 *
	 * @param tag The tag to use for the log message
	 * @param decodedString The JSON string to pretty print
	 * @param headerString A header string to include before the pretty printed JSON
	 */
	static void logPretty(String tag, String decodedString, String headerString) {
		// A null decodedString throws at startsWith and is not caught.
		try {
			// If the string appears to be JSON, format it with indentation
			if (decodedString.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(decodedString);
				decodedString = jsonObject.toString(4); // 4 spaces for indentation
			} else if (decodedString.startsWith("[")) {
				JSONArray jsonArray = new JSONArray(decodedString);
				decodedString = jsonArray.toString(4); // 4 spaces for indentation
			}
		} catch (JSONException e) {
			// If parsing fails, just use the original string
		}

		// Create a bordered display for the pretty printed JSON
		LogFrame.drawBorder(tag, true);

		// Include the header and the pretty printed JSON
		String prettyString = headerString + LogWriter.LINE_SEPARATOR + decodedString;
		// String.split treats LINE_SEPARATOR as a regular expression and drops trailing empty
		// lines. Every line, header included, gets the border prefix.
		String[] lines = prettyString.split(LogWriter.LINE_SEPARATOR);

		for (String line : lines) {
			LogWriter.writeLine(tag, "\u2551 " + line);
		}

		LogFrame.drawBorder(tag, false);
	}
}
