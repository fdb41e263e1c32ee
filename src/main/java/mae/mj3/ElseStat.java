/*
 * An else or else-if branch, with a null condition meaning plain else. run does nothing because
 * the preceding IfStat selects and runs the branch.
 */
package mae.mj3;

/** ElseStat "else" Block | "else" IfStat  */
class ElseStat extends IfStat {

    ElseStat(Condition c, Statement[] statements) {
        super(c, statements);
    }

    public void run() { }
    public Object accept(Translator t) {  return t.translate(this); }

    public String toString() {
        if (cond == null)
            return "else";
        else
            return "else if (" + cond + ")";
    }
} // class ElseStat
