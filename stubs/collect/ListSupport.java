// Stand-in for Play Billing's list helpers: the cursor of the empty list.
package collect;

public final class ListSupport {
    public static final ListCursor defaultCursor = new ArrayImmutableList(0, new Object[0]).listIterator(0);
}
