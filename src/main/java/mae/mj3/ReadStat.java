package mae.mj3;

import mae.util.DialogInputStream;

/** The ReadStat class represents statements of the form
	read prompt, variable;  read variable;

	@see Statement
	@see Interpreter
	@see Assignment
	@see Expression */

class ReadStat extends MJ.Node implements Statement
{
	/** the prompt of this Read Statement	*/

	String prompt;

	/** The variable that this Read Statements uses.*/

	Variable var;

	/**
	 @param m - Read statement prompt
	 @param v - The variable that is where input is to be stored */

	ReadStat (String m,Variable v)
{
	prompt = m;
	var    = v;
}

	public void run ()
	{
		// With no prompt, the variable's text is used, so "read x" shows "x: ".
		String p = prompt==null ? ""+var : prompt;
		p += ": ";
		System.out.print(p);
		// A dialog-based System.in is given the same prompt as the console.
		if (System.in instanceof DialogInputStream)
		((DialogInputStream)System.in).setMessage(p);

		// At end of input readLine gives null and parseFloat throws NullPointerException, which is
		// reported as "Input cancelled".
		try { String s = vm().readLine();
			  float v = Float.parseFloat(s);
			  vm().setValue(var,v);
		}
		catch (NullPointerException x)
			  { throw new Interpreter.Stop ("Input cancelled"); }
		catch (Exception x)
			  { throw new Interpreter.Stop (""+x);
			  }
	}

	public Object accept (Translator t)
	{ return t.translate(this); }
	// Object Methods

	public String toString()
	{
		char Q = '"';
		String s = prompt==null ? "" :(Q+prompt+Q+", ");
		return "read "+s+var;
	}
} // ReadStat
