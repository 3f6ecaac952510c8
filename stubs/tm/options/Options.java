// Stand-in for the tm library, which Maven Central does not serve: only the members that
// TextProcessor uses.
package tm.options;

/**
 * @brief Parameter options of L1NMF
 */
public class Options {
	/// Weight of the squared norm of the centers F
	public double gamma;
	/// Weight of the l1 norm of the indicator matrix G
	public double mu;
	/// Stop once the relative change of G is under epsilon
	public double epsilon;
	/// Maximal number of rounds
	public int maxIter;
	/// Whether to print the progress
	public boolean verbose;
	/// Whether to compute the objective value each round
	public boolean calc_OV;
}
