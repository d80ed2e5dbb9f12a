// Stand-in for androidx.collection.SimpleArrayMap, which the served utilcode's LogUtils keeps its formatters in.
package androidx.collection;

import java.util.HashMap;

/**
 * Extends HashMap, unlike androidx's SimpleArrayMap, which implements no Map.
 */
public class SimpleArrayMap<K, V> extends HashMap<K, V> {
}
