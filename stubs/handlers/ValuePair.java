// Stand-in for Play Billing's ProductDetailsParams.Builder: the product details and the offer token.
package handlers;

public final class ValuePair {
    public final int kind;
    public Object first;
    public Object second;

    public ValuePair(int kind, boolean flag) {
        this.kind = kind;
    }
}
