/*
 * Turns a parsed program tree into Pascal source text. translate(Program) writes the program
 * header and one var line for the main variables, translates every child except the last as a
 * routine, and then emits main() as the final begin/end block. block walks a node's statements and
 * calls accept on each, which calls back into the matching translate overload. It joins the pieces
 * with indentation and separators. The finished text is kept in result, which saveResult writes to
 * the file named by getName.
 */
package mae.mj3;

import java.io.File;
import java.util.HashMap;

public class ToPascal extends Translator implements MJ {

	final static char Q = '\'';
	final static String TYP = ":real";

	/**
	 * Maps Java math function names to their Pascal names. It is filled once by the static
	 * initializer below.
	 */
	static final HashMap j2p = new HashMap();

	static {
		String[] java = { "log", "floor", "rint", };
		String[] pas =   { "ln", "trunc", "round" };
		for (int i = 0; i < pas.length; i++)
			j2p.put(java[i], pas[i]);
	}

	/**
	 * A mapped name is replaced, for example "log" becomes "ln". A name not in the map, such as
	 * "sqrt", is returned unchanged.
	 */
	public String funcName(String j) {
		Object p = j2p.get(j);
		return (p == null) ? j : (String) p;
	}

	public String getName() {
		return name + ".pas";
	}

	/**
	 * Gives two blanks per level above the first, so level 3 gives four blanks. Level 1 or below
	 * gives "".
	 */
	static String indent(MJ.Node s) {
		return Util.blanks(2 * (s.getLevel() - 1));
	}

	// ..................................

	public Object translate(MJ.Program p) {
		// This sets the name that getName and saveResult use later.
		name = p.main().name;// Program name
		String t = "program " + name + ';' + NL;
		// Every main variable is declared as real on one line, for example {"x","y"} gives "var x,
		// y:real;".
		String s = Util.arrayToString(p.main().vars);
		if (s.length() > 0) {
			t += "var " + s + TYP + ';' + NL;
		}
		int n = p.getChildCount();
		// The last child is skipped here, because main() is emitted separately below.
		for (int i = 0; i < n - 1; i++) {
			MJ.Method m = (MJ.Method) p.getChildAt(i); // global methods
			t += "" + translate(m) + ';' + NL;
		}
		// begin/end is forced for the main body, and the program ends with '.'.
		t += "" + block(p.main(), true) + '.';
		result = t;
		return t;
	}

	public Object translate(MJ.Method m) {
		int paramCount = m.nParams;
		// parameters: vars[0], vars[1], ... vars[nParams-1]
		String s = Util.arrayToString(m.vars, 0, paramCount, TYP+"; ");
		String t = m.name + (paramCount == 0 ? "" : '(' + s + TYP+')');
		if (m.returnsValue)
			t = "function " + t + TYP;
		else
			t = "procedure " + t;
		t += ";" + NL;
		int n = m.vars.length;
		// Locals are vars[paramCount..n-1]. When there are none, the var line is left out.
		s = Util.arrayToString(m.vars, paramCount, n, ", ");
		if (paramCount < n) {
			t += "var " + s + TYP+';' + NL;
		}
		t += block(m, true) + "  {" + m.name + "}";
		return t;
	}
	
	public Object translate(Declaration s) {
		// Returning null makes block skip this node, because variables are declared from the vars
		// arrays.
		return null;
	}

	public Object translate(Assignment s) {
		return s.left + " := " + s.right;
	}

	public Object translate(PrintStat s) {
		String t = s.hasNL ? "writeln" : "write";
		PrintItem[] items = s.pri;
		int n = items.length;
		// A print with no items becomes a bare write or writeln with no parentheses.
		if (n == 0)
			return t;
		String[] texts = new String[n];
		for (int i = 0; i < n; i++)
			texts[i] = "" + translate(items[i]);
		return t + "(" + Util.arrayToString(texts) + ")";
	}

	Object translate(PrintItem p) {
		if (p.lit != null)
			return Q + p.lit + Q;
		String t = "" + p.exp;
		if (p.frm == null)
			return t;
		// A format expression is added as a Pascal field specifier, which gives "x:round(f)".
		return t + ":round(" + p.frm + ")";
	}

	public Object translate(ReadStat s) {
		// The prompt defaults to the variable name. The result is two Pascal statements, so block
		// wraps a lone ReadStat in begin/end.
		String p = s.prompt == null ? ("" + s.var) : s.prompt;
		String t = "write('" + p + ": " + Q + ");" + NL;
		return t + indent(s) + "readln(" + s.var + ")";
	}

	public Object translate(ForStat s) {
		return "not implemented";
	}

	public Object translate(WhileStat s) {
		return "while " + translate(s.cond) + " do" + NL + block(s);
	}

	public Object translate(IfStat s) {
		return "if " + translate(s.cond) + " then" + NL + block(s);
	}

	public Object translate(ElseStat s) {
		if (s.cond == null)
			return "else" + NL + block(s);
		// An else-if is translated as its IfStat form, which gives "else if ... then".
		return "else " + translate((IfStat) s);
	}

	public Object translate(Invocation s) {
		String t = "" + s;// see Invocation.toString()
		// Empty parentheses are dropped, so "f()" becomes "f".
		if (t.endsWith("()"))
			return t.substring(0, t.length() - 2);// omit parentheses
		return t;
	}

	public Object translate(Invocation.Return s) {
		// A bare return becomes exit. A return with a value assigns the value to the function's
		// name.
		if (s.exp == null)
			return "exit";
		return s.met.name + " := " + s.exp;
	}

	Object translate(Condition c) {
		final String[] STR = { "=", "<>", "<", "<=", ">", ">=" };
		// rel is offset by REL_MIN, so REL_MIN maps to "=" and rel must lie within the six
		// entries.
		return c.left + " " + STR[c.rel - REL_MIN] + " " + c.right;
	}

	Object block(MJ.Node b) {
		return block(b, false);
	}

	Object block(MJ.Node b, boolean needsBegin) {
		String t = "";
		String ind = indent(b);
		int n = b.getChildCount();
		for (int i = 0; i < n; i++) {
			Statement s = (Statement) b.getChildAt(i);
			// accept calls back into the translate overload for this statement's type.
			Object x = s.accept(this);
			if (x != null) {
				t += ind + "  " + x;
				// No semicolon goes between an if and the else after it, because Pascal does not
				// allow one there.
				if (s instanceof IfStat && i < n - 1 && b.getChildAt(i + 1) instanceof ElseStat)
					t += NL; // no semicolon
				else if (i < n - 1)
					t += ';' + NL;
			}
		}
		// begin/end is added when forced, when the body holds no statements or more than one, or
		// when its only statement is a ReadStat. When n is 0, getChildAt(0) is never reached,
		// because n != 1 is already true.
		if (needsBegin || n != 1 || b.getChildAt(0) instanceof ReadStat)
			t = ind + "begin" + NL + t + NL + ind + "end";
		return t;
	}

//--------------------------------------------------------
	public static void main(String[] args) {
		// With no argument, the default source name "power" is used.
		Parser parser = new MicroJ3(Util.toFile(args, "power"));
		Translator translator = new ToPascal();
		try {
			MJ.Program p = parser.parse();
			p.accept(translator);
			translator.saveResult(new File(XMP));
		} catch (Parser.Exception x) {
			System.err.println(x.getMessage());
		}
	}
//--------------------------------------------------------
} // ToPascal
