package mae.mj3;

import javax.swing.tree.MutableTreeNode;

/** The Statement interface is implemented by classes representing
	Statement statements.
	Note that objects of this type are also tree nodes */

public interface Statement extends MutableTreeNode
{
	/** @post-conditon - the specification of the statement has been acted upon */
	
	public void run ();
		
	/** Implementation of Visitor-Pattern.
		@param t - the translator to accept  */
	
	public Object accept (Translator t);
} // Statement
