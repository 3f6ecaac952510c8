// Stand-in for the tm library, which Maven Central does not serve: only the members that
// TextProcessor uses.
package tm.clustering;

import org.apache.commons.math.linear.RealMatrix;

/**
 * @brief Base of the clustering methods: the columns of the data matrix are the samples
 */
public abstract class Clustering {
	/// features x samples
	protected RealMatrix dataMatrix;
	/// samples x clusters
	protected RealMatrix indicatorMatrix;
	/// features x clusters
	protected RealMatrix centers;

	public void feedData(RealMatrix X) {
		dataMatrix = X;
	}

	/**
	 * @param G0 samples x clusters starting indicator matrix; null lets the method pick its own
	 */
	public abstract void initialize(RealMatrix G0);

	public abstract void clustering();

	public RealMatrix getIndicatorMatrix() {
		return indicatorMatrix;
	}

	public RealMatrix getCenters() {
		return centers;
	}

	/**
	 * @return features x clusters: the mean of the samples weighted by each column of G; an empty
	 * cluster gets a zero column
	 */
	protected RealMatrix clusterMeans(RealMatrix G) {
		RealMatrix F = dataMatrix.multiply(G);
		for (int k = 0; k < G.getColumnDimension(); k++) {
			double size = 0;
			for (double g : G.getColumn(k))
				size += g;
			if (size > 0)
				F.setColumnVector(k, F.getColumnVector(k).mapDivide(size));
		}
		return F;
	}
}
