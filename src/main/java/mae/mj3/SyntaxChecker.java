package mae.mj3;

import java.io.File;

/** A SyntaxChecker parses a microJ program without building
	a parse tree. Note that the Visitor-Pattern (or Strategy
	Pattern might have been more appropriate here) helps us
	create any number of specialized parsers.	*/

class SyntaxChecker extends Parser
{
	SyntaxChecker (File f) { super (f); }
	SyntaxChecker (String s) { super (s); }

	public Program parse()
	{
		tok=lex.nextToken();
		// Only one method is checked, unlike MicroJ3.parse(), which loops until EOF.
		method();
		success();
		return null;
	}
	
	/** Parses a method starting with the method name. */
	
	void method()
	{	
		debug (1,"("+lex.lineno()+") "+lex.sval);

		match (-3);
		match ('(');
		if (tok==-3)
			identList();
		match (')');
		
		match ('{');	
		// At most one declaration is allowed, and only as the first item of the body.
		if (tok==-24)  // declaration keyword
			declaration();
		
		// The body must hold at least one statement. "{}" fails with "Statement expected".
		do { statement();
		} while (tok!='}');
		
		match ('}');		
	}

	void identList ()
	{
		match (-3);
		while (tok==',')
		{	match (',');
			match (-3);
		}
	}
	
	void declaration()
	{
		match (-24);
		identList();
		match (';');
	}
	
	void statement ()
	{
		switch (tok)
		{	case -27:   // print
			case -26: printStat(); break;  // println
			case -3:   assignment(); break;
			default:   expected ("Statement");
		}
	}
	
	void assignment ()
	{	
		debug (2,"Assign");
		variable();
		match ('=');
		expression();
		match (';');
	}
	
	/*  Expression ::= [ "-" ] Term {("+"|"-") Term }. */
	
	void expression ()
	{
		// A unary minus is allowed only at the start of a whole expression. "-3" arrives as '-'
		// followed by a number.
		if (tok=='-')
			match('-');
		term();
		while (tok=='+' || tok =='-')
		{	match (tok);
			term();
		}
	}
	
	void term () 
	{
		factor();
		while (tok=='*' || tok=='/' || tok=='%')
		{	match (tok);
			factor(); }
	}
	
	void factor() 
	{
		switch (tok)
		{	case -2:   // number
				match (-2); 
				break;
			case -3: 
				variable(); 
				break;
			case '(': 
				match ('('); 
				expression(); 
				match (')');
				break;
			default: 
				expected ("Factor");
		}
	}
	
	void variable ()
	{
		match (-3);
	}
	
	void printStat ()
	{
		debug (2,"Print");
		// "println;" alone is accepted, but print always needs at least one item.
		boolean hasNL = tok == -26;
		match (tok);
		if (tok!=';' || !hasNL)
			itemList();
		match (';');
	}

	void itemList ()
	{
		printItem();		
		while (tok==',')
		{	match (',');
			printItem();
		}
	}
	
	
	void printItem ()
	{
		if (tok==-5)  // string literal
			match(-5);
		else 
		{	expression();
			// An optional ":" adds a width expression after the value.
			if (tok==':')
			{   match (':');
				expression();
			}
		}
	}

	
	public static void main (String[] a)
	{
		Parser P = new SyntaxChecker (Util.toFile(a,"test1"));
		P.dbgLevel=2;
		try
		{	P.parse(); }
		catch (Parser.Exception x)
			{ System.err.println (x.getMessage()); }
	}
}
