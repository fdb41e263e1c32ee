package mae.mj3;

/** Constant (number literal) for expression */
class Constant implements Expression {

    float num;

    /**
     * Negative literals never reach here, because the parser builds 0 - x instead.
     */
    Constant(float n) {  num = n;  }

    public float fValue() { return num; }

    public String toString() { return Util.numToStr(num); }
} // class Constant
