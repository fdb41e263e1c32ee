package mae.mj3;

import java.io.Serializable;

/** Expression for assignment, print statement, and if/while/elsif condition */
public interface Expression extends Serializable, Cloneable {

    /** Returns the value of this expression. */
    float fValue();
    /**
     * Implementations give source-like text, which Binary uses when adding parentheses.
     */
    String toString();
} // Expression
