/*
 * Checks that the input is one well-formed microJ method and builds no tree, so parse always
 * returns null. The methods follow the grammar rules one to one, and each consumes tokens through
 * match, which advances the shared lookahead tok. The first mismatch throws Parser.Exception with
 * the line number, so checking stops at the first error. Only print, println and assignment
 * statements are accepted.
 */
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
		// Primes the one-token lookahead; every other method assumes tok already holds the current
		// token.
		tok=lex.nextToken();
		method();
		success();
		// success() matches EOF right after the first method, so any text after its closing brace
		// fails here.
		return null;
	}
	
	/** Parses a method starting with the method name. */
	
	void method()
	{	
		debug (DBG_LOW,"("+lex.lineno()+") "+lex.sval);

		match (IDENT);
		match ('(');
		if (tok==IDENT)
			identList();
		match (')');
		
		match ('{');	
		if (tok==VAR)
			declaration();
		
		// A do-while loop, so a body needs at least one statement; "{ }" fails with "Statement
		// expected".
		do { statement();
		} while (tok!='}');
		
		match ('}');		
	}

	void identList ()
	{
		match (IDENT);
		while (tok==',')
		{	match (',');
			match (IDENT);
		}
	}
	
	void declaration()
	{
		match (VAR);
		identList();
		match (';');
	}
	
	void statement ()
	{
		switch (tok)
		{	case PRINT:
			case PRINTLN: printStat(); break;
			case IDENT:   assignment(); break;
			default:   expected ("Statement");
		}
	}
	
	void assignment ()
	{	
		debug (DBG_MED,"Assign");
		variable();
		match ('=');
		expression();
		match (';');
	}
	
	/*  Expression ::= [ "-" ] Term {("+"|"-") Term }. */
	
	void expression ()
	{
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
		{	case NUMBER:
				match (NUMBER); 
				break;
			case IDENT: 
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
		match (IDENT);
	}
	
	void printStat ()
	{
		debug (DBG_MED,"Print");
		boolean hasNL = tok == PRINTLN;
		match (tok);
		// "println;" skips the item list, since hasNL is true and tok is ';'. "print;" still calls
		// itemList, so it fails with "Factor expected".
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
		if (tok==LITERAL)
			match(LITERAL);
		else 
		{	expression();
			if (tok==':')
			{   match (':');
				expression();
			}
		}
	}

	
	public static void main (String[] a)
	{
		Parser P = new SyntaxChecker (Util.toFile(a,"test1"));
		P.dbgLevel=DBG_MED;
		try
		{	P.parse(); }
		catch (Parser.Exception x)
			{ System.err.println (x.getMessage()); }
	}
}
