// Stand-in for the tm library, which Maven Central does not serve: only the members that
// TextProcessor uses.
package tm.matlab;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.RealMatrix;

/**
 * Weights a term-by-document matrix by TF-IDF, or scales each of its columns to unit length,
 * returning a new matrix.
 */
public class Matlab {
	/**
	 * @brief TF-IDF of a term x document matrix: each count times log(number of documents /
	 * number of documents holding the term)
	 */
	public static RealMatrix getTFIDF(RealMatrix X) {
		double[][] A = X.getData();
		int nDoc = X.getColumnDimension();
		for (double[] row : A) {
			int df = 0;
			for (double v : row)
				if (v != 0)
					df++;
			for (int j = 0; j < nDoc; j++)
				if (row[j] != 0)
					row[j] *= Math.log((double) nDoc / df);
		}
		return new Array2DRowRealMatrix(A, false);
	}

	/**
	 * @brief Scales each column to unit Euclidean length; a zero column stays zero
	 */
	public static RealMatrix normalizeByColumns(RealMatrix X) {
		double[][] A = X.getData();
		for (int j = 0; j < X.getColumnDimension(); j++) {
			double norm = X.getColumnVector(j).getNorm();
			if (norm > 0)
				for (double[] row : A)
					row[j] /= norm;
		}
		return new Array2DRowRealMatrix(A, false);
	}
}
