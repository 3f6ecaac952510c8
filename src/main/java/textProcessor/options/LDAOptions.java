/*
 * Extends Options with the sampling schedule and Dirichlet priors that LdaGibbsSampler reads, and
 * sets their defaults in the constructor.
 */
package textProcessor.options;

/**
 * @brief Parameter options for LDA topic mining by Gibbs sampling
 */

public class LDAOptions extends Options {
	/// Number of Gibbs sweeps over the corpus
	public int iterations;
	/// Number of sweeps before samples of theta and phi are taken
	public int burnIn;
	/// Number of sweeps between two progress reports
	public int thinInterval;
	/// Number of sweeps between two samples of theta and phi
	public int sampleLag;
	/// Dirichlet prior of the document-topic distributions
	public double alpha;
	/// Dirichlet prior of the topic-term distributions
	public double beta;
	
	/**
	 * @brief Constructor for users using default parameter options
	 */
	public LDAOptions ()
	{
		super();
		iterations = 2500;
		burnIn = 1500;
		thinInterval = 200;
		sampleLag = 10;
		// alpha is computed once from the nTopic that Options' constructor set; changing nTopic
		// later leaves alpha as it is, so the tests set both.
		alpha = 50.0 / nTopic;
		beta = 0.1;
	}

}
