/*
 * Static helpers: scanner and parser factories, printers that translate a program to Pascal or
 * Java, string formatting for generated code, and whole-file reading and writing.
 */
package mae.mj3;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;

public class Util {
	public static final String sample = //
			"hello = xy.32.2aa; if (x != 0) print 'hello';";

	Util() {
	}

	// ---------------------------------------
	// Scanners
	public static Scanner newScanner(String s) {
		// The Scanner gets both the source text and a Counter that wraps a reader over the same
		// text.
		Reader r = new StringReader(s);
		Scanner.Counter c = new Scanner.Counter(r);
		return new Scanner(s, c);
	}

	public static Scanner newScanner(File f) {
		return newScanner(fileToString(f));
	}

	// ---------------------------------------
	// Languages
	public static MicroJ1 newMicroJ1(File f) {
		return new MicroJ1(f);
	}

	public static MicroJ3 newMicroJ3(File f) {
		return new MicroJ3(f);
	}

	// ---------------------------------------
	// Conversions
	public static void toPascal(MJ.Program p) {
		System.out.println("***" + p + " converted to Pascal***");
		System.out.println(p.accept(new ToPascal()));
	}

	public static void toJava(MJ.Program p) {
		System.out.println("***" + p + " converted to Java***");
		System.out.println(p.accept(new ToJava()));
	}
//-----------------------------------------------------
//-----------------------------------------------------
	static String numToStr(float n) {
		// A trailing ".0" is cut off, so 2.0f gives "2" and 2.5f stays "2.5".
		String s = n + "";
		if (s.endsWith(".0"))
			s = s.substring(0, s.length() - 2);
		return s;// s ~ n 
	}

	static String blanks(int k) {
		String s = "";
		// When k is zero or negative, the result is "".
		while (k > 0) {
			s += " ";
			k--;
		}
		return s;
	}

//-----------------------------------------------------
	static String arrayToString(Object[] X) {
		return arrayToString(X, 0, X.length, ", ");
	}
	static String arrayToString(Object[] X, int j) {
		return arrayToString(X, 0, j, ", ");
	}
	static String arrayToString(Object[] X, String s) {
		return arrayToString(X, 0, X.length, s);
	}

	/**
	 * Joins X[k..j-1] with s and puts no separator at the end. For example, ({"a","b","c"}, 0, 2,
	 * ", ") gives "a, b", and k == j gives "".
	 */
	static String arrayToString(Object[] X, int k, int j, String s) {
		String t = "";
		if (k == j)
			return t;
		for (int i = k; i < j - 1; i++)
			t += X[i] + s;
		return t + X[j - 1];
	}

	static String fileToString(String name) {
		return fileToString(new File(name));
	}

	static File toFile(String[] a, String name) {
		// The first argument or the default name is used as the base name, with MJ.EXT added, in
		// the MJ.XMP directory.
		String s = a.length > 0 ? a[0] : name;
		return new File(MJ.XMP, s + MJ.EXT);
	}

	static String fileToString(File f) {
		try {
			InputStream in = new FileInputStream(f);
			// The byte count comes from available(); on an IOException the message is printed and
			// the failure is rethrown unchecked.
			int n = in.available();
			byte[] buf = new byte[n];
			in.read(buf);
			in.close();
			return new String(buf);
		} catch (IOException x) {
			System.err.println(x.getMessage());
			throw new RuntimeException("Cannot read " + f);
		}
	}

	static void save(String s, File f) {
		try {
			BufferedReader in = new BufferedReader(new StringReader(s));
			BufferedWriter w = new BufferedWriter(new FileWriter(f));
			PrintWriter out = new PrintWriter(w);
			String t;
			// Each line is written with println, so every line, including the last, ends with the
			// platform line separator.
			while ((t = in.readLine()) != null)
				out.println(t);
			out.close();
		} catch (IOException x) {
			// The message is printed and the failure is rethrown unchecked, as fileToString does.
			System.err.println(x.getMessage());
			throw new RuntimeException("Cannot write to " + f);
		}
	}
} // Util
