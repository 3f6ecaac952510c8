// Stand-in for the tm library, which Maven Central does not serve: only the members that
// TextProcessor uses.
package tm.clustering;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.RealMatrix;
import org.apache.commons.math.linear.RealVector;

import tm.options.KMeansOptions;

/**
 * @brief Lloyd's k-means on the columns of the data matrix, with Euclidean distance
 */
public class KMeans extends Clustering {
	private KMeansOptions options;
	/// Cluster of each sample
	private int[] assignment;

	public KMeans(KMeansOptions options) {
		this.options = options;
	}

	/**
	 * @brief With G0 null, nClus distinct columns picked at random are the first centers;
	 * otherwise the centers are the means of G0's clusters
	 */
	@Override
	public void initialize(RealMatrix G0) {
		if (G0 != null) {
			centers = clusterMeans(G0);
			return;
		}
		List<Integer> columns = new ArrayList<Integer>();
		for (int j = 0; j < dataMatrix.getColumnDimension(); j++)
			columns.add(j);
		Collections.shuffle(columns);
		centers = new Array2DRowRealMatrix(dataMatrix.getRowDimension(), options.nClus);
		for (int k = 0; k < options.nClus; k++)
			centers.setColumnVector(k, dataMatrix.getColumnVector(columns.get(k)));
	}

	@Override
	public void clustering() {
		int n = dataMatrix.getColumnDimension();
		int K = centers.getColumnDimension();
		assignment = new int[n];
		Arrays.fill(assignment, -1);
		for (int iter = 1; iter <= options.maxIter; iter++) {
			int changed = 0;
			for (int j = 0; j < n; j++) {
				RealVector x = dataMatrix.getColumnVector(j);
				int best = 0;
				double bestDistance = Double.MAX_VALUE;
				for (int k = 0; k < K; k++) {
					double distance = x.getDistance(centers.getColumnVector(k));
					if (distance < bestDistance) {
						bestDistance = distance;
						best = k;
					}
				}
				if (assignment[j] != best) {
					assignment[j] = best;
					changed++;
				}
			}
			if (options.verbose)
				System.out.println("KMeans iteration " + iter + ": " + changed + " assignments changed");
			if (changed == 0)
				break;
			// an empty cluster keeps its old center
			RealMatrix means = clusterMeans(indicator(n, K));
			for (int k = 0; k < K; k++)
				if (means.getColumnVector(k).getNorm() > 0)
					centers.setColumnVector(k, means.getColumnVector(k));
		}
		indicatorMatrix = indicator(n, K);
	}

	private RealMatrix indicator(int n, int K) {
		RealMatrix G = new Array2DRowRealMatrix(n, K);
		for (int j = 0; j < n; j++)
			G.setEntry(j, assignment[j], 1);
		return G;
	}
}
