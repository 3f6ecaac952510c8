// Stand-in for the tm library, which Maven Central does not serve: only the members that
// TextProcessor uses.
package tm.data;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.RealMatrix;

public class Data {
	/**
	 * @brief The term x document count matrix: row term ID - 1, one column per document, as many
	 * rows as the largest term ID
	 */
	public static RealMatrix docTermCountArray2Matrix(ArrayList<TreeMap<Integer, Integer>> docTermCountArray) {
		int nTerm = 0;
		for (TreeMap<Integer, Integer> docTermCountMap : docTermCountArray)
			if (!docTermCountMap.isEmpty())
				nTerm = Math.max(nTerm, docTermCountMap.lastKey());
		double[][] X = new double[nTerm][docTermCountArray.size()];
		for (int d = 0; d < docTermCountArray.size(); d++)
			for (Map.Entry<Integer, Integer> entry : docTermCountArray.get(d).entrySet())
				X[entry.getKey() - 1][d] = entry.getValue();
		return new Array2DRowRealMatrix(X, false);
	}
}
