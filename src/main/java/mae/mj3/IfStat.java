/*
 * An if node whose children form the branch body. Its run also evaluates the ElseStat siblings
 * that follow it.
 */
package mae.mj3;

/** IfStat "if" "(" <i>condition</i> ")" Block  */
class IfStat extends MJ.Node implements Statement {

    Condition cond;

    IfStat(Condition c, Statement[] statements) {
        super(true);  // allow Children
        cond = c;
        add(statements);
    }

    public void run() {
        IfStat s = this;
        // Moves forward while conditions fail. A null condition (plain else) ends the loop and
        // that branch runs. If the next sibling is not an ElseStat, no branch runs.
        while (s.cond != null && !s.cond.isSatisfied()) {
            Statement n = (Statement)s.getNextSibling();
            if (!(n instanceof ElseStat)) return;
            s = (ElseStat)n;
        }
        vm().runBlock(s);
    }
    public Object accept(Translator t) {  return t.translate(this); }

    public String toString() { return "if (" + cond + ")"; }
} // class IfStat
