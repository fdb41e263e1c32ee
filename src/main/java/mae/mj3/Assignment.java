/*
 * Executes an assignment: run evaluates the right expression and stores the result, through the
 * interpreter thread, in the current frame slot of the left variable.
 */
package mae.mj3;

/** Assignment <i>variable</i> = <i>expression</i> ; */
class Assignment extends MJ.Node implements Statement {

    Variable left;
    Expression right;

    Assignment(Variable v, Expression e) {
        left = v;
        right = e;
    }

    public void run() {
        vm().setValue(left, right.fValue());
    }
    public Object accept(Translator t) {  return t.translate(this); }

    public String toString() { return left + " = " + right; }
} // class Assignment
