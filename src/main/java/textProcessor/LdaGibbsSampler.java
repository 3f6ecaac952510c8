/*
 * Fits an LDA topic model to documents of term indices. A corpus is loaded from term-count maps or
 * passed in together with V. gibbs then resets every count table and runs the sampling sweeps, and
 * getTheta and getPhi read the averaged or current distributions afterwards. The tables nw, nd,
 * nwsum and ndsum are shared by all steps and change only through count, which keeps them in step
 * with z. Documents and V must be set before gibbs or run is called.
 */
package textProcessor;

import java.util.ArrayList;
import java.util.Random;
import java.util.TreeMap;

import textProcessor.options.LDAOptions;

/**
 * @brief Latent Dirichlet Allocation by collapsed Gibbs sampling
 * 
 * Every word gets a random topic; each sweep then draws every word's topic from its full
 * conditional given all the others. theta and phi are averaged over the samples taken after
 * burnIn, one every sampleLag sweeps.
 */
public class LdaGibbsSampler {
	/// Dirichlet prior of the document-topic distributions
	public double alpha;
	/// Dirichlet prior of the topic-term distributions
	public double beta;
	/// Options given to the constructor, used by run()
	private LDAOptions options;
	/// documents[m][n]: term index of word n of document m
	private int[][] documents;
	/// Number of terms
	private int V;
	/// Number of topics
	private int K;
	/// Topic of each word
	private int[][] z;
	/// nw[w][k]: number of times term w is assigned topic k
	private int[][] nw;
	/// nd[m][k]: number of words of document m assigned topic k
	private int[][] nd;
	/// Number of words assigned each topic
	private int[] nwsum;
	/// Number of words of each document
	private int[] ndsum;
	/// Sums of the theta and phi samples
	private double[][] thetasum, phisum;
	/// Number of samples taken
	private int numstats;
	/**
	 * The two-argument constructor uses these values as given; the options constructor overwrites
	 * all four through configure.
	 */
	private int iterations = 1000, burnIn = 100, thinInterval = 100, sampleLag = 10;
	private Random random = new Random();

	public LdaGibbsSampler(LDAOptions options) {
		this.options = options;
		configure(options);
	}

	/**
	 * options stays null here, so callers of this constructor drive sampling through gibbs with
	 * explicit K, alpha and beta.
	 */
	public LdaGibbsSampler(int[][] documents, int V) {
		this.documents = documents;
		this.V = V;
	}

	/**
	 * @brief Takes iterations, burnIn, thinInterval and sampleLag from the options
	 */
	public void configure(LDAOptions options) {
		iterations = options.iterations;
		burnIn = options.burnIn;
		thinInterval = options.thinInterval;
		sampleLag = options.sampleLag;
	}

	/**
	 * @brief Loads the documents through Corpus; V is the largest term ID
	 */
	public void readCorpusFromDocTermCountArray(ArrayList<TreeMap<Integer, Integer>> docTermCountArray) {
		Corpus corpus = new Corpus(docTermCountArray);
		documents = corpus.getDocuments();
		V = corpus.nTerm;
	}

	/**
	 * @brief Runs gibbs with the nTopic, alpha and beta of the options
	 */
	public void run() {
		gibbs(options.nTopic, options.alpha, options.beta);
	}

	/**
	 * Every call reallocates all counts and sums, so each call starts a new chain and discards
	 * earlier samples.
	 */
	public void gibbs(int K, double alpha, double beta) {
		this.K = K;
		this.alpha = alpha;
		this.beta = beta;
		int M = documents.length;
		z = new int[M][];
		nw = new int[V][K];
		nd = new int[M][K];
		nwsum = new int[K];
		ndsum = new int[M];
		thetasum = new double[M][K];
		phisum = new double[K][V];
		numstats = 0;

		for (int m = 0; m < M; m++) {
			z[m] = new int[documents[m].length];
			for (int n = 0; n < documents[m].length; n++) {
				// Topics start uniformly at random, and count adds each word so that the tables
				// match z before the first sweep.
				z[m][n] = random.nextInt(K);
				count(m, documents[m][n], z[m][n], 1);
			}
		}

		System.out.println("Sampling " + iterations + " iterations with burn-in of " + burnIn
				+ " (B/S=" + thinInterval + ").");
		double[] p = new double[K];
		for (int i = 0; i < iterations; i++) {
			for (int m = 0; m < M; m++) {
				for (int n = 0; n < documents[m].length; n++) {
					int w = documents[m][n];
					// The word's own assignment is taken out first, so the conditional below uses
					// only the counts of all other words.
					count(m, w, z[m][n], -1);
					double total = 0;
					for (int k = 0; k < K; k++) {
						// p holds running sums of the unnormalised conditional; the document
						// factor ndsum[m] + K * alpha is the same for every k and is left out. For
						// example, with nw[w] = [4, 0], nwsum = [10, 10], nd[m] = [3, 1], V = 3,
						// beta = 0.01 and alpha = 0.1, the terms are about 1.2394 and 0.0011, so p
						// = [1.2394, 1.2405].
						total += (nw[w][k] + beta) / (nwsum[k] + V * beta) * (nd[m][k] + alpha);
						p[k] = total;
					}
					double u = random.nextDouble() * total;
					int k = 0;
					// This picks the first k whose running sum exceeds u: with the p above, u =
					// 0.5 gives topic 0 and u = 1.24 gives topic 1. The K - 1 bound makes the last
					// topic the fallback if rounding leaves u at or above every p[k].
					while (k < K - 1 && p[k] <= u)
						k++;
					z[m][n] = k;
					count(m, w, k, 1);
				}
			}
			// Samples are taken at sweep burnIn and every sampleLag sweeps after it. With 1000
			// iterations, burnIn 100 and lag 10, that is sweeps 100, 110, ..., 990, or 90 samples.
			// A lag of zero or less, or a burnIn at or beyond iterations, takes none.
			if (i >= burnIn && sampleLag > 0 && (i - burnIn) % sampleLag == 0) {
				addSample();
			}
			// Progress prints on sweep 0 and every thinInterval sweeps after it; thinInterval has
			// no effect on sampling.
			if (thinInterval > 0 && i % thinInterval == 0) {
				System.out.println("Iteration " + i + (i < burnIn ? " (burn-in)" : "") + ", samples: " + numstats);
			}
		}
		System.out.println("Sampling done: " + numstats + " samples.");
	}

	/**
	 * delta is +1 to add a word under topic k and -1 to remove it; all four tables change
	 * together.
	 */
	private void count(int m, int w, int k, int delta) {
		nw[w][k] += delta;
		nd[m][k] += delta;
		nwsum[k] += delta;
		ndsum[m] += delta;
	}

	private void addSample() {
		double[][] theta = currentTheta(), phi = currentPhi();
		for (int m = 0; m < theta.length; m++)
			for (int k = 0; k < K; k++)
				thetasum[m][k] += theta[m][k];
		for (int k = 0; k < K; k++)
			for (int w = 0; w < V; w++)
				phisum[k][w] += phi[k][w];
		numstats++;
	}

	private double[][] currentTheta() {
		double[][] theta = new double[documents.length][K];
		// Smoothing by alpha makes each row sum to 1 and gives an empty document 1/K per topic. A
		// document with nd = [20, 0] and alpha 0.1 gets 20.1/20.2, about 0.995, for topic 0.
		for (int m = 0; m < documents.length; m++)
			for (int k = 0; k < K; k++)
				theta[m][k] = (nd[m][k] + alpha) / (ndsum[m] + K * alpha);
		return theta;
	}

	private double[][] currentPhi() {
		double[][] phi = new double[K][V];
		// Each row sums to 1 over the V terms; a term no word uses still gets beta / (nwsum[k] + V
		// * beta).
		for (int k = 0; k < K; k++)
			for (int w = 0; w < V; w++)
				phi[k][w] = (nw[w][k] + beta) / (nwsum[k] + V * beta);
		return phi;
	}

	/**
	 * Callers pass n = numstats only when it is above zero.
	 */
	private static double[][] average(double[][] sum, int n) {
		double[][] avg = new double[sum.length][];
		for (int i = 0; i < sum.length; i++) {
			avg[i] = new double[sum[i].length];
			for (int j = 0; j < sum[i].length; j++)
				avg[i][j] = sum[i][j] / n;
		}
		return avg;
	}

	/**
	 * @return documents x K: the average of the samples taken, or the last state when none was
	 */
	public double[][] getTheta() {
		return numstats > 0 ? average(thetasum, numstats) : currentTheta();
	}

	/**
	 * @return K x V: column w stands for term ID w + 1
	 */
	public double[][] getPhi() {
		return numstats > 0 ? average(phisum, numstats) : currentPhi();
	}

	/// Shades from light to dark, one for each tenth of max
	private static final String SHADES = " .:-=+*#%@@";

	/**
	 * @brief A 7-character cell: a shade for d against max, then d with three decimals
	 */
	public static String shadeDouble(double d, double max) {
		// The level is d / max clamped to [0, 1], scaled by 10 and truncated. At 0.37 of max this
		// gives level 3, which is '-'; d equal to max gives level 10, the second '@'. %6.3f pads
		// the number to six characters unless it is wider.
		int level = (int) (Math.max(0, Math.min(d / max, 1)) * 10);
		return SHADES.charAt(level) + String.format("%6.3f", d);
	}
}
