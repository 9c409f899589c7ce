// Stand-in for Play Billing's immutable list iterator.
package collect;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Only forward iteration; the library's cursor is a full ListIterator.
 */
public final class ListCursor implements Iterator<Object> {
    public final ArrayImmutableList list;
    private int index;

    public ListCursor(ArrayImmutableList list, int index) {
        this.list = list;
        this.index = index;
    }

    @Override
    public boolean hasNext() {
        return index < list.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.items[index++];
    }
}
