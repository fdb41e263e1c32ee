package mae.mj3;

/** The Statement class represents print (println) Statement statements.
	Printstatements have an array of PrintItems ans an end-of-line flag. 
	PrintItems are printed from left  to right
	Example statements, respectively,
	 print "Pi = ", pi:10;      PrintItems = {"Pi = ", pi:10}
	println "Value = ", x;      PrintItems = {"Value = ",x}

	@see Statement */
	
class PrintStat extends MJ.Node implements Statement
{
	/** the printable element of this PrintStatement	*/
	
	PrintItem [] pri;
	
	/** Defines whether this Statement prints a newline at the end. */
	
	boolean hasNL;
	
	/** Constructs a PrintStat from constant strings and Expressions.	
		@param p - the array of PrindItems that make up this Statement
		@param nl - true if the Statement prints a newline. */
		
	PrintStat (PrintItem[] p, boolean nl)
	{
		pri = p;
		hasNL = nl;
	}

	/** Prints the current values of all Items. */

	public void run ()
	{
		String t = "";
		// Items are joined with no separator, so any spacing has to come from literals.
		for (int i=0; i<pri.length; i++)
			t += pri[i].value();
		// The whole line is built first and written in one call. hasNL only decides whether a
		// newline follows.
		if (hasNL) System.out.println(t);
		else System.out.print(t);
	}
	/** Implementation of Visitor-Pattern
	 	@param t - the translator to accept  */
	 
	public Object accept (Translator t)
		{ return t.translate(this); }
	
	
	// Object Methods ----------------------------------------
	
		/** @return the printable attributes  */
	
	public String toString()
	{
		String t = hasNL ? "println" : "print";
		return t+" "+Util.arrayToString(pri);
	}
} // PrintStat
