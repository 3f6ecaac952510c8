/*
 * Expands per-document term-count maps into arrays of zero-based word indices for LdaGibbsSampler,
 * and records the largest term ID seen as the vocabulary size.
 */
package textProcessor;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * @brief Documents as sequences of word indices, the input of LdaGibbsSampler
 */
public class Corpus {
	/// Number of terms: the largest term ID of the documents
	public int nTerm;
	/// documents[m][n] is the index (term ID - 1) of the n-th word of document m
	private int[][] documents;

	/**
	 * @brief Builds the documents from term-count maps
	 * 
	 * @param docTermCountArray one map per document from term ID (1-based) to count; term ID t
	 * with count c becomes c occurrences of index t - 1
	 */
	public Corpus(ArrayList<TreeMap<Integer, Integer>> docTermCountArray) {
		documents = new int[docTermCountArray.size()][];
		nTerm = 0;
		int m = 0;
		for (TreeMap<Integer, Integer> docTermCountMap : docTermCountArray) {
			int length = 0;
			// A first pass sums the counts so each row is allocated at its exact length; for
			// example, {2=3, 5=1} gives length 4.
			for (int count : docTermCountMap.values())
				length += count;
			documents[m] = new int[length];
			int n = 0;
			// The TreeMap iterates keys in order, so that map becomes [1, 1, 1, 4]; an empty map
			// leaves an empty row.
			for (Map.Entry<Integer, Integer> entry : docTermCountMap.entrySet()) {
				for (int c = 0; c < entry.getValue(); c++)
					documents[m][n++] = entry.getKey() - 1;
				if (nTerm < entry.getKey())
					nTerm = entry.getKey();
			}
			m++;
		}
	}

	public int[][] getDocuments() {
		return documents;
	}
}
