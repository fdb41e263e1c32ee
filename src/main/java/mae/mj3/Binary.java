/*
 * Builds a binary arithmetic node over float operands. fValue evaluates both sides recursively and
 * combines them by the operator character. toString rebuilds the source text and adds parentheses
 * only where precedence or grouping needs them.
 */
package mae.mj3;

/** Binary operation as expression */
class Binary implements Expression, MJ {

    Expression left, right;
    char oper;

    Binary(Expression l, char op, Expression r) {
        left = l;  right = r;  oper = op;
    }
    
    public float fValue() {
        switch (oper) {
            case PLUS:  return left.fValue() + right.fValue();
            case MINUS: return left.fValue() - right.fValue();
            case STAR:  return left.fValue() * right.fValue();
            case SLASH: 
                float v = right.fValue();
                // Only an exact zero divisor is rejected. In this case the right operand is
                // evaluated before the left one.
                if (v == 0.0f)
                    throw new ArithmeticException("Division by zero");
                return left.fValue() / v;
            // Float remainder keeps the dividend's sign, so -7 % 3 gives -1. A zero divisor is not
            // rejected here and yields NaN.
            case MOD:   return left.fValue() % right.fValue();
        }
        // Reached only for an operator character not listed above.
        return Float.NaN;
    }

    int precedence() {
        // precedence of infix operations as in Java and C
        switch (oper) {
            case STAR:
            case SLASH:
            case MOD:   return 20;
            case PLUS:
            case MINUS: return 10;
        }
        throw new IllegalArgumentException("operation " + oper);
    }

    public String toString() {
        return toString(left, false) + oper + toString(right, true);
    }
    private String toString(Expression e, boolean atRight) {
        String s = e.toString();
        if (!(e instanceof Binary))
            return s;
        int prec = precedence();
        int p = ((Binary)e).precedence();
        // For (a-b)-c the left child has equal precedence, so it prints bare as a-b-c. For a-(b-c)
        // the equal-precedence right child is wrapped. In a*(b+c), 20 > 10, so the sum is wrapped.
        if (prec < p || prec == p && !atRight)
            return s;
        // operand binds weaker, or equally strong on the right side
        return '(' + s + ')';
    }

    public Object clone() {
        try {
            Binary x = (Binary) super.clone();
            // if Expressions are mutable, the following shall be recursive cloning:
            x.left = left;
            x.right = right;
            x.oper = oper;
            return x;
        }
        catch (CloneNotSupportedException x) {
            return null;
        }
    }
} // class Binary
