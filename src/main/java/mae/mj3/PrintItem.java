package mae.mj3;

/** A PrintItem is a constant string or an expression optionally followed
	by a formatting component. These item are part of PrintStatements.
	The formatting component can be easily implemented using
	String.format as defined in the Java API.  
	@see PrintStat
	@see MicroJ3 */

class PrintItem
{
	String lit;   // String literal, null unless this item is a literal
	Expression exp;
	Expression frm;  // format expression

	/** Largest field width used for right-justification */
	static final int MAX = 72;

	/** Constructs an item representing a String literal			
	    @param s - the String */
	
	PrintItem (String s) { lit = s; }
		
	/** Constructs an item representing an expression.			
	   @param e - the expression, typically a variable */
	
	PrintItem (Expression e) { exp = e; }

	/** Constructs an item representing an expression and a format
		@param e1 - the expression
		@param e2 - the formatting component, typically a number  */

	PrintItem (Expression e1, Expression e2)
	{ exp = e1; frm = e2; }
	
	
	/** Returns the current value of this Item.
		Instead of using String.format, we implement a simpler
		solution that solves the example problems.
		@implement - expression value, right-justify with frm */

	public String value()
	{
		if (lit != null)
			return lit;
		String t = Util.numToStr (exp.fValue());
		if (frm==null)
			return t;
		int n = t.length();
		// The width is rounded from a float value, so 9.6 gives a field of 10.
		int m = Math.round (frm.fValue());
		// A value as wide as the field or wider is returned unchanged and never truncated.
		if (n >= m)
			return t;  // no solution
		// somewhat arbitrary: handle all but very large m
		if (m > MAX)
			m=MAX;
		
		// This check is still needed because of the cap: an 80-character value with a width of 100
		// gets no padding.
		if (n<m)
			t = Util.blanks(m-n) + t;

		return t;
	}

	/** @return a string representation of this Item.
		grading independent of trace flag */

	public String toString()
	{
		if (lit != null)
			return '"'+lit+'"';
		// The text has the form "exp:frm" when there is a format, for example "pi:10".
		return frm==null ? ""+exp : exp+":"+frm;
	}
	
	
} // PrintItem
