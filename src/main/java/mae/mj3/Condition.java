/*
 * Compares two float expressions by one of six relation codes for if and else-if statements;
 * isSatisfied evaluates left, then right, then applies the code.
 */
package mae.mj3;

/** Condition <i>expression</i> <i>relation</i> <i>expression</i>
    is used in if and elsif statements */
class Condition implements MJ {

    Expression left, right;
    int rel;

    Condition(Expression e1, int r, Expression e2) {
        left = e1;  rel = r;  right = e2;
    }
    
    /** Tests the condition. */
    boolean isSatisfied() {
        float v1 = left.fValue();
        float v2 = right.fValue();
        switch(rel) {
            case REL_EQ: return v1 == v2;
            case REL_NE: return v1 != v2;
            case REL_LT: return v1 < v2;
            case REL_LE: return v1 <= v2;
            case REL_GT: return v1 > v2;
            case REL_GE: return v1 >= v2;
        }
        String s = "illegal relation: " + rel;
        throw new IllegalArgumentException(s);
    }

    public String toString() {
        // Relation codes map to REL_STR by offset from REL_MIN; for example REL_LT is -14 - (-16)
        // = 2, which gives "<".
        return left + " " + REL_STR[rel - REL_MIN] + " " + right;
    }
} // class Condition
