/*
 * Placeholder for the for statement: running does nothing, translation still dispatches, and
 * printing gives a fixed text.
 */
package mae.mj3;

/** ForStat, not implemented */
class ForStat extends MJ.Node implements Statement {

    public void run() { }
    public Object accept(Translator t) {  return t.translate(this); }

    public String toString() { return "not implemented"; }
} // class ForStat
