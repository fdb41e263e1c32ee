/*
 * Turns a parsed microJ Program into the source of one Java class through visitor callbacks,
 * keeping the text in result. Each statement returns its Java text, and block joins those texts
 * with indentation from the node's tree level. The field containsRead is cleared at the start of
 * translate(Program) and set by any ReadStat visit. After every method is done, it decides whether
 * the import line and the INP reader helpers are added.
 */
package mae.mj3;

import java.io.File;

public class ToJava extends Translator implements MJ
{
	boolean containsRead;
	static final char Q = '"';
	static final String TYP = "double ";
	
	
	
	public String funcName (String n) {return "Math."+n;}
	public String getName () { return name+".java"; }

	/** Computes the indentation of the given block,
		3 blanks per level.
		@param s - the block
		@return - the blanks at the beginning of the line. */

	static String indent (MJ.Node s)
	{ return Util.blanks(3*s.getLevel()); }

	// JAVA SOURCE ---------------------------------------

	static final String INP =
"   static BufferedReader $in$ ="+NL+
"      new java.io.BufferedReader("+NL+
"      new java.io.InputStreamReader(System.in));"+NL+

"   static float $read$() {"+NL+
"      String s = null;"+NL+
"      try { s = $in$.readLine();"+NL+
"      } catch (IOException x) {"+NL+
"         System.exit(-1);"+NL+
"      } return Float.parseFloat(s);"+NL+
"   }"+NL;

	// VISITOR METHODS -----------------------------------

	public Object translate (Program p)
	
	{	name = p.main().name;
		// The class name comes from the main method, with its first letter made upper case; for
		// example "ruler" becomes "Ruler".
		char c = name.charAt(0);
		if (!Character.isUpperCase(c))
			name = Character.toUpperCase(c) + name.substring(1);
		String t = "class " + name + " " + '{' + NL;
		// Reset before walking, so a read anywhere in the tree, in any method, turns on the input
		// helpers added below.
		containsRead = false;
		int n = p.getChildCount();
		// translate all non-main methods in the program ...
		for (int i=0; i<n-1; i++)
		{	Method m = (Method) p.getChildAt(i);
			t += "   "+ translate (m) ;
		}
		t += "   public static void main(String[] args)";
		t += block (p.main(),true);
		// The import goes before the class, and INP goes before the closing brace, so $in$ and
		// $read$ become static members of the class.
		if (containsRead)
			t = "import java.io.*;"+NL+NL+t+NL+INP;
		t += '}';
		result = t;
		return t;
	}

	public Object translate (Method m)
	{
		int p = m.nParams;
		// Only the first nParams vars are parameters. For vars {a,b} and p=2 the join gives "a,
		// double b", and the prefix below makes it "double a, double b".
		String t = Util.arrayToString (m.vars,0,p,", "+TYP);
		if (p > 0)
			t = TYP+t;
		t = m.name + '(' + t  + ')';
		if (! m.returnsValue)  
			t = "void "+t;
			else t = TYP+t;
		t = "static "+t;
		t += block (m,true);
		return t;
	}
	
	public Object translate (Declaration s)
	{
		String t = Util.arrayToString (s.vars);
		return TYP+t+';'+NL;
	}

	public Object translate (Assignment s)
	{
	   return ""+s+';'+NL;
	}

	public Object translate (PrintStat s)
	{
		String t = "System.out.print";
		if (s.hasNL)
			t += "ln";

		PrintItem[] a = s.pri;
		int n = a.length;
		String[] item = new String [n];
	    for (int i=0; i < n; i++)
				item[i]= ""+translate(a[i]);
		
		// Items are joined with '+'. For example, {"Pi = ", pi:10} becomes System.out.print("Pi =
		// "+pi). Unless a literal comes first, "" leads, so that numbers are joined as text.
		String s1 = n > 1 && a[0].lit == null ? Q+""+Q+"+" : "";
		return t+"("+s1+ Util.arrayToString (item,"+")+")"+';'+NL;
	}

	Object translate (PrintItem p)
	{
		if (p.lit==null)
			// An operation is put in parentheses, so that + joins its value as a whole.
			return p.exp instanceof Binary ? "("+p.exp+")" : ""+p.exp;
		return Q+p.lit+Q;
	}


	public Object translate (ReadStat s)
	{
		containsRead=true;
		String p = s.prompt==null ? ""+s.var : s.prompt;
		String t = "System.out.print(\""+p+": "+Q+");"+NL;
		// A read takes two lines. block indents only the first line of each statement, so the
		// second line adds its own indentation.
		return t+indent(s)+s.var+" = $read$();"+NL;
	}


	public Object translate (ForStat s)
	{ return "not implemented"; }

	public Object translate(WhileStat s)
	{
		return ""+s+block(s);
	}

	public Object translate(IfStat s)
	{
		return ""+s+block(s);
	}

	public Object translate(ElseStat s)
	{
		if (s.cond==null)
			return "else"+block(s);
		return ""+s+block(s);
	}

	public Object translate (Invocation s)
	{
		return ""+s+';'+NL;
	}


	public Object translate (Invocation.Return s)
	{
		String e = s.exp == null ? "" : " "+s.exp;
		return "return"+e+';'+NL;
	}

	Object block (MJ.Node b) 
		{ return block(b,false); }
	
	Object block (MJ.Node b, boolean needsBegin)
	{
		String t = "";
		String ind = indent(b);
		int n = b.getChildCount();
		for (int i=0; i<n; i++)
		{	Statement s= (Statement) b.getChildAt(i);
			Object x = s.accept(this);
			// Results that are null are skipped.
			if (x != null)
				t += ind+"   "+x;
		}
		// Braces are written when they are asked for, when the block holds other than exactly one
		// statement, or when that single statement is a read, because a read takes two lines.
		// Otherwise the one statement follows on the next line without braces.
		if (needsBegin || n != 1 || b.getChildAt(0) instanceof ReadStat)
			return " {"+NL+t+ind+'}'+NL;
		else return NL+t;
	}
	
	public static void main (String[] a)
	{
		Parser P = new MicroJ3 (Util.toFile(a,"ruler"));
		Translator T = new ToJava();
		try
		   { 	P.parse().accept(T);
		   		T.saveResult(new File(XMP));
		}
		catch (Parser.Exception x)
			{ System.err.println (x.getMessage()); }
	}
}
