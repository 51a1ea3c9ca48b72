/*
 * Maps int keys to objects in two parallel arrays kept in rising key order, so a lookup is a
 * binary search over the first size slots. Removal only marks a slot with DELETED; get and insert
 * skip or reuse such slots, while size, keyAt, valueAt and indexOfValue compact the arrays first,
 * so the positions they use count live entries only. Putting keys in rising order appends them
 * without shifting the arrays.
 */
package app.sparse;

import static collection.SparseArrayHelpers.EMPTY_INTS;
import static collection.SparseArrayHelpers.EMPTY_OBJECTS;
import static collection.SparseArrayHelpers.binarySearchInt;
import static collection.SparseArrayHelpers.idealIntArraySize;

public class IntKeySparseMap<E> implements Cloneable {

  // marks removed slots until gc() compacts the arrays
  private static final Object DELETED = new Object();

  /**
   * Set once a slot holds DELETED and cleared by gc(), it tells the position-based methods that
   * compaction is due.
   */
  private boolean garbagePending = false;
  private int[] keys;
  private Object[] values;
  /**
   * Counts used slots, DELETED ones included until gc() runs; the arrays may be longer than this.
   */
  private int size;

  public IntKeySparseMap() {
    this(10);
  }

  public IntKeySparseMap(int initialCapacity) {
    // A capacity of 0 uses the shared empty arrays, so the first put grows them.
    if (initialCapacity == 0) {
      keys = EMPTY_INTS;
      values = EMPTY_OBJECTS;
    } else {
      initialCapacity = idealIntArraySize(initialCapacity);
      keys = new int[initialCapacity];
      values = new Object[initialCapacity];
    }
  }

  /**
   * Moves live entries left over DELETED ones, keeping key order: keys [1,2,3] with 2 deleted
   * become [1,3] with size 2. Vacated value slots are nulled so they hold no references.
   */
  private void gc() {
    int sizeBeforeGc = size;
    int[] k = keys;
    Object[] v = values;
    int liveCount = 0;
    for (int i = 0; i < sizeBeforeGc; i++) {
      Object val = v[i];
      if (val != DELETED) {
        if (i != liveCount) {
          k[liveCount] = k[i];
          v[liveCount] = val;
          v[i] = null;
        }
        liveCount++;
      }
    }
    this.garbagePending = false;
    size = liveCount;
  }

  public void put(int key, E value) {
    int i = size;
    // A key not above the current last key cannot simply be appended, so insert finds its place by
    // binary search or overwrites an equal key.
    if ((i != 0) && key <= keys[i - 1]) {
      insert(key, value);
      return;
    }

    // Compacting may free a slot and spare the growth below.
    if (garbagePending && i >= keys.length) {
      gc();
    }

    int n = size;
    if (n >= keys.length) {
      int newSize = idealIntArraySize(n + 1);

      int[] newKeys = new int[newSize];
      Object[] newValues = new Object[newSize];

      System.arraycopy(keys, 0, newKeys, 0, keys.length);
      System.arraycopy(values, 0, newValues, 0, values.length);

      keys = newKeys;
      values = newValues;
    }

    keys[n] = key;
    values[n] = value;
    size = n + 1;
  }

  public void clear() {
    // Nulls the values so they are no longer referenced; the arrays keep their capacity.
    Object[] values = this.values;
    for (int i = 0, size = this.size; i < size; i++) {
      values[i] = null;
    }
    size = 0;
    this.garbagePending = false;
  }

  @Override
  public IntKeySparseMap<E> clone() {
    IntKeySparseMap<E> clone = null;
    try {
      clone = (IntKeySparseMap<E>) super.clone();
      clone.keys = keys.clone();
      clone.values = values.clone();
    }
    catch (CloneNotSupportedException cnse) {
      throw new AssertionError(cnse);
    }
    return clone;
  }

  public E get(int key) {
    return get(key, null);
  }

  public E get(int key, E valueIfKeyNotFound) {
    int i = binarySearchInt(keys, size, key);
    // A DELETED slot keeps its key, so a hit on it counts as a miss.
    if (i >= 0 && values[i] != DELETED) {
      return (E) values[i];
    }
    return valueIfKeyNotFound;
  }

  public int indexOfValue(E value) {
    if (garbagePending) {
      gc();
    }
    for (int i = 0; i < size; i++) {
      if (values[i] == value) {
        return i;
      }
    }
    return -1;
  }

  public int keyAt(int index) {
    if (garbagePending) {
      gc();
    }
    return keys[index];
  }

  public void insert(int key, E value) {
    int i = binarySearchInt(keys, size, key);
    if (i >= 0) {
      values[i] = value;
    } else {
      // A miss returns the complement of the insertion point: with keys [3,5,9] and 5 deleted,
      // inserting 4 gives point 1, whose DELETED slot is reused as [3,4,9] with no shift.
      i = ~i;
      if (i < size && values[i] == DELETED) {
        keys[i] = key;
        values[i] = value;
        return;
      }

      if (garbagePending && size >= keys.length) {
        gc();
        // Compaction moved entries, so the insertion point must be searched again.
        i = binarySearchInt(keys, size, key);
        i = ~i;
      }

      if (size >= keys.length) {
        int newSize = idealIntArraySize(size + 1);

        int[] newKeys = new int[newSize];
        Object[] newValues = new Object[newSize];

        System.arraycopy(keys, 0, newKeys, 0, keys.length);
        System.arraycopy(values, 0, newValues, 0, values.length);

        keys = newKeys;
        values = newValues;
      }

      if (size - i != 0) {
        // Shifts the tail right by one to open position i.
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
      }
      keys[i] = key;
      values[i] = value;
      size++;
    }
  }

  public void delete(int key) {
    int i = binarySearchInt(keys, size, key);
    if (i >= 0) {
      if (values[i] != DELETED) {
        values[i] = DELETED;
        garbagePending = true;
      }
    }
  }

  public int size() {
    if (this.garbagePending) {
      gc();
    }
    return size;
  }

  public E valueAt(int index) {
    if (this.garbagePending) {
      gc();
    }
    return (E) values[index];
  }

  @Override
  public String toString() {
    if (size() <= 0) {
      return "{}";
    }

    StringBuilder buffer = new StringBuilder(size * 28);
    buffer.append('{');
    for (int i=0; i<size; i++) {
      if (i > 0) {
        buffer.append(", ");
      }
      int key = keyAt(i);
      buffer.append(key);
      buffer.append('=');
      Object value = valueAt(i);
      // A map stored in itself prints a marker instead of recursing without end.
      if (value != this) {
        buffer.append(value);
      } else {
        buffer.append("(this Map)");
      }
    }
    buffer.append('}');
    return buffer.toString();
  }
}
