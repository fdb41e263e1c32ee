/*
 * A while loop node whose children are its body statements. run checks the condition before each
 * pass, and accept passes the node to a translator.
 */
package mae.mj3;

class WhileStat extends MJ.Node implements Statement {
	Condition cond;

	WhileStat(Condition c, Statement[] body) {
		super(true);
		cond = c;
		add(body);
	}

	public void run() {
		while (cond.isSatisfied())
			vm().runBlock(this);
	}

	public Object accept(Translator t) {
		return t.translate(this);
	}

	public String toString() {
		return "while (" + cond + ")";
	}

} // WhileStat
