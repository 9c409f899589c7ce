// Stand-in for Play Billing's immutable array list.
package collect;

import java.util.Iterator;

public final class ArrayImmutableList implements Iterable<Object> {
    public final int size;
    public final Object[] items;

    public ArrayImmutableList(int size, Object[] items) {
        this.size = size;
        this.items = items;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public ListCursor listIterator(int index) {
        // There is no bounds check on index here, unlike the library's list.
        return new ListCursor(this, index);
    }

    @Override
    public Iterator<Object> iterator() {
        return listIterator(0);
    }
}
