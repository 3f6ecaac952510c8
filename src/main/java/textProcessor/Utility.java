/*
 * Holds an Integer comparator and two value-ordered map copies: sortByValue builds an
 * insertion-ordered LinkedHashMap, while sortByValues builds a TreeMap whose comparator reads the
 * source map on every comparison.
 */
package textProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @brief Sorting helpers for the maps of TextProcessor
 */
public class Utility {

	/**
	 * @brief Orders Integer keys ascending, as every docTermCountMap does
	 */
	public static class keyAscendComparator implements Comparator<Integer> {
		@Override
		public int compare(Integer o1, Integer o2) {
			// Gives the same result as Integer's natural order, so a TreeMap built with it orders
			// keys as one built without a comparator.
			return o1.compareTo(o2);
		}
	}

	/**
	 * @brief Copies a map into a LinkedHashMap ordered by value
	 * 
	 * @param map the map to sort
	 * @param order "descend" for the largest value first, otherwise ascending
	 * 
	 * @return a new LinkedHashMap with the same entries; equal values keep their present order
	 */
	public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map, final String order) {
		// Only the exact string "descend" reverses the order; any other string sorts ascending.
		List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
		// Collections.sort is stable, so ties stay in the map's iteration order.
		Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
			@Override
			public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
				int c = e1.getValue().compareTo(e2.getValue());
				return order.equals("descend") ? -c : c;
			}
		});
		// The LinkedHashMap keeps insertion order, which is the sorted order of the list.
		Map<K, V> sorted = new LinkedHashMap<K, V>();
		for (Map.Entry<K, V> entry : entries) {
			sorted.put(entry.getKey(), entry.getValue());
		}
		return sorted;
	}

	/**
	 * @brief Copies a map into a TreeMap whose keys iterate in the order of their values
	 * 
	 * @param map the map to sort; the TreeMap's comparator reads the values from it
	 * @param order "descend" for the largest value first, otherwise ascending
	 * 
	 * @return a TreeMap holding every entry; keys with equal values follow their natural order
	 */
	public static <K extends Comparable<? super K>, V extends Comparable<? super V>> Map<K, V> sortByValues(
			final Map<K, V> map, final String order) {
		Map<K, V> sorted = new TreeMap<K, V>(new Comparator<K>() {
			@Override
			public int compare(K k1, K k2) {
				int c = map.get(k1).compareTo(map.get(k2));
				if (order.equals("descend"))
					c = -c;
				// Ties fall back to the key, so distinct keys with equal values are not merged as
				// duplicates; for example, {b=2, a=2, c=5} descending iterates c, a, b.
				return c != 0 ? c : k1.compareTo(k2);
			}
		});
		// putAll runs the comparator, which looks up each key's value in map, so the order follows
		// map's values at insertion time.
		sorted.putAll(map);
		return sorted;
	}
}
