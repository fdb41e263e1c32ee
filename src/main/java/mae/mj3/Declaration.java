/*
 * Holds the names listed after var for printing and translation; run does nothing because the
 * frame array already has a slot for each local.
 */
package mae.mj3;

/** Declaration "var" <i>identifier</i> { "," <i>identifier</i> } ; */
class Declaration extends MJ.Node implements Statement {

    String[] vars;

    Declaration(String[] v) {
        vars = v;
    }

    public void run() { }
    public Object accept(Translator t) {  return t.translate(this); }

    public String toString() { return "var " + Util.arrayToString(vars); }
} // class Declaration
