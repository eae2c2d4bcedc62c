/*
 * Loads a semicolon-separated language table once and looks up translations in it. The constructor
 * reads config/language.csv from the working directory, or the same path from the classpath if
 * that file is missing. Each line becomes key, language number and translation entries in three
 * parallel static vectors. getCurrentLang scans those vectors for the key and language. The
 * vectors are static and are filled only while empty, so every instance shares the table loaded by
 * the first successful construction.
 */
package OPSB;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.StringTokenizer;
import java.util.Vector;

public class OpsbText {

	/**
	 * Parallel vectors: index i of each holds the key, the 1-based language number and the
	 * translation of one entry.
	 */
	private static Vector sysTexts = new Vector();
	private static Vector textLang = new Vector();
	private static Vector translation = new Vector();


	/** Returns the translation of textStr for the given language, or textStr itself if none is found. */
	public String getCurrentLang(String textStr, int lang) {
		String text;
		String cText;
		int cLang;
		// Callers pass a zero-based language, but stored numbers start at 1, so language 0 matches
		// the first translation column.
		lang++;
		for(int i = 0; i < (sysTexts.size()); i++) {
			text = (String)sysTexts.elementAt(i);
			cLang = ((Integer)textLang.elementAt(i)).intValue();
			cText = (String)translation.elementAt(i);
			if(textStr.equals(text) && (lang==cLang)) {
				return cText;
			}
		}
		// With no matching key and language pair, the key itself is returned as the display text.
		return textStr;
	}


	public OpsbText() {
		LineNumberReader textCsv = null;
		FileReader textFile = null;
		InputStream textStream = null;
		CharsetDecoder decoder;
		StringTokenizer textLine = null;
		String textEntry;
		String translated;
		int textno;
		int lang;
		// A table that loaded no entries is read again by the next construction.
		if(sysTexts.size() == 0) {
			try {
				textFile = new FileReader("config/language.csv");
				textCsv = new LineNumberReader(textFile);
			}
			catch (FileNotFoundException ex) {
				textStream = getClass().getResourceAsStream("/config/language.csv");
				try {
					decoder = Charset.forName("ISO-8859-1").newDecoder();
					// REPORT makes malformed bytes fail the read instead of being silently
					// replaced.
					decoder.onMalformedInput(CodingErrorAction.REPORT);
					textCsv = new LineNumberReader(new InputStreamReader(textStream, decoder));
				}
				catch (Exception dex) {
					dex.printStackTrace();
					// If the ISO-8859-1 decoder cannot be set up, the platform default charset is
					// used instead.
					textCsv = new LineNumberReader(new InputStreamReader(textStream));
				}
			}
			if(textCsv != null) {
				try {
					textno = 0;
					sysTexts.clear();
					textLang.clear();
					translation.clear();
					while (textCsv.ready()) {
						textLine = new StringTokenizer(textCsv.readLine(), ";");
						textEntry = textLine.nextToken();
						if(textLine.hasMoreTokens()) {
							int tokens = textLine.countTokens();
							// countTokens counts only what follows the key, so "instr_ok;OK;Gut"
							// stores OK as language 1 and Gut as language 2. StringTokenizer skips
							// empty fields, so "a;;b" stores b as language 1.
							for(lang = 1; lang <= tokens; lang++) {
								translated = textLine.nextToken();
								sysTexts.add(textEntry);
								textLang.add(new Integer(lang));
								translation.add(translated);
							}
						}
						textno++;
					}
					textCsv.close();
				}
				catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
