// Stand-in for the tm library, which Maven Central does not serve: only the members that
// TextProcessor uses.
package tm.options;

/**
 * @brief Parameter options of KMeans
 */
public class KMeansOptions {
	/// Number of clusters
	public int nClus;
	/// Maximal number of rounds
	public int maxIter;
	/// Whether to print the progress
	public boolean verbose;
}
