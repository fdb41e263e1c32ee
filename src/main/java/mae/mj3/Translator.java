/*
 * Defines one translate overload per node type, which each node's accept calls. A concrete
 * subclass builds the text and stores it in result and name, and saveResult writes it out.
 */
package mae.mj3;

import java.io.File;

public abstract class Translator {
	String name;
	String result;

	// translations
	public abstract Object translate(MJ.Program p);

	public abstract Object translate(MJ.Method m);

	public abstract Object translate(Declaration s);

	public abstract Object translate(Assignment s);

	public abstract Object translate(PrintStat s);

	public abstract Object translate(ReadStat s);

	public abstract Object translate(ForStat s);

	public abstract Object translate(WhileStat s);

	public abstract Object translate(IfStat s);

	public abstract Object translate(ElseStat s);

	public abstract Object translate(Invocation s);

	public abstract Object translate(Invocation.Return s);

	// utilities
	public abstract String getName(); // language-dependent

	public abstract String funcName(String j);
	// ..................................

	public void saveResult(File dir) {
		// result must already be set by translate(Program). The file name comes from the
		// subclass's getName.
		Util.save(result, new File(dir, getName()));
		System.out.println(getName() + " file generated");
	}
} // Translator
