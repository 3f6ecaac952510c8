// Stand-in for the tm library, which Maven Central does not serve: only the members that
// TextProcessor uses.
package tm.clustering;

import org.apache.commons.math.linear.RealMatrix;

import tm.options.Options;

/**
 * @brief l_1 norm regularized NMF: X ~ F G^T with F, G >= 0, minimising
 * ||X - F G^T||^2 + gamma ||F||^2 + mu sum(G) by multiplicative updates
 */
public class L1NMF extends Clustering {
	/// Keeps the denominators of the updates above zero
	private static final double EPS = 1e-12;
	/// Added to the starting indicator matrix so that no entry is stuck at zero
	private static final double G_OFFSET = 0.2;
	private Options options;

	public L1NMF(Options options) {
		this.options = options;
	}

	/**
	 * @brief F starts as the mean of each cluster's columns, G as G0 plus a small constant
	 */
	@Override
	public void initialize(RealMatrix G0) {
		centers = clusterMeans(G0);
		indicatorMatrix = G0.scalarAdd(G_OFFSET);
	}

	@Override
	public void clustering() {
		RealMatrix X = dataMatrix, Xt = X.transpose(), F = centers, G = indicatorMatrix;
		for (int iter = 1; iter <= options.maxIter; iter++) {
			// F <- F .* (X G) ./ (F G'G + gamma F)
			RealMatrix numerator = X.multiply(G);
			RealMatrix denominator = F.multiply(G.transpose().multiply(G)).add(F.scalarMultiply(options.gamma));
			F = update(F, numerator, denominator, 0);
			// G <- G .* (X'F) ./ (G F'F + mu / 2)
			numerator = Xt.multiply(F);
			denominator = G.multiply(F.transpose().multiply(F));
			RealMatrix newG = update(G, numerator, denominator, options.mu / 2);

			double change = newG.subtract(G).getFrobeniusNorm() / Math.max(G.getFrobeniusNorm(), EPS);
			G = newG;
			if (options.calc_OV) {
				double objective = Math.pow(X.subtract(F.multiply(G.transpose())).getFrobeniusNorm(), 2)
						+ options.gamma * Math.pow(F.getFrobeniusNorm(), 2) + options.mu * sum(G);
				if (options.verbose)
					System.out.format("L1NMF iteration %d: objective %g%n", iter, objective);
			}
			if (options.verbose && (iter % 10 == 0 || change < options.epsilon))
				System.out.format("L1NMF iteration %d: relative change of G %g%n", iter, change);
			if (change < options.epsilon)
				break;
		}
		centers = F;
		indicatorMatrix = G;
	}

	private static RealMatrix update(RealMatrix A, RealMatrix numerator, RealMatrix denominator, double shift) {
		RealMatrix B = A.copy();
		for (int i = 0; i < B.getRowDimension(); i++)
			for (int j = 0; j < B.getColumnDimension(); j++)
				B.setEntry(i, j, A.getEntry(i, j) * numerator.getEntry(i, j)
						/ (denominator.getEntry(i, j) + shift + EPS));
		return B;
	}

	private static double sum(RealMatrix A) {
		double s = 0;
		for (double[] row : A.getData())
			for (double a : row)
				s += a;
		return s;
	}
}
