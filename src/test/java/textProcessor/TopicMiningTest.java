/*
 * Checks topic mining through TextProcessor.main with LDA and L1NMF on a generated corpus of two
 * word families that never share a word. It also tests LdaGibbsSampler directly on hand-built
 * term-count maps. writeTwoSubjectCorpus supplies the input for both main tests, and
 * assertTopicsEachFromOneSubject reads the topic file each method writes. The direct test checks
 * that theta and phi are proper distributions both with and without samples taken.
 */
package textProcessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import textProcessor.options.LDAOptions;

public class TopicMiningTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Ten long documents, each about one of two subjects with no word in common. */
	private File writeTwoSubjectCorpus() throws IOException {
		// A fixed seed makes the corpus the same on every run. Even documents use "goal" words and
		// odd ones "bake" words, each followed by one of 20 letters and "k".
		Random random = new Random(1);
		List<String> lines = new ArrayList<String>();
		for (int d = 0; d < 10; d++) {
			StringBuilder sb = new StringBuilder();
			for (int n = 0; n < 100; n++)
				sb.append(d % 2 == 0 ? "goal" : "bake").append((char) ('a' + random.nextInt(20))).append("k ");
			lines.add(sb.toString());
		}
		File w = tmp.getRoot();
		Files.write(new File(w, "docs.txt").toPath(), lines);
		return w;
	}

	private static void assertTopicsEachFromOneSubject(File topicFile) throws IOException {
		List<String> topics = Files.readAllLines(topicFile.toPath());
		assertEquals(2, topics.size());
		for (String topic : topics) {
			// The terms are taken as the text after the first ": " on each topic line.
			String[] terms = topic.substring(topic.indexOf(':') + 2).split(" ");
			assertEquals(topic, 3, terms.length);
			for (String term : terms)
				assertTrue(topics.toString(), term.startsWith(terms[0].substring(0, 4)));
		}
		// The same four-character span on both lines must differ, so the two topics cover
		// different families.
		assertTrue(topics.toString(), !topics.get(0).substring(9, 13).equals(topics.get(1).substring(9, 13)));
	}

	@Test
	public void mainMinesTopicsWithLDA() throws IOException {
		File w = writeTwoSubjectCorpus();
		TextProcessor.main(new String[] { "-workSpacePath", w.getPath(), "-mergedFileName", "docs.txt",
				"-doTopicMining", "true", "-method", "LDA", "-nTopic", "2", "-maxIter", "300", "-burnIn", "100",
				"-thinInterval", "50", "-sampleLag", "10", "-nTopTerm", "3", "-topicFileName", "LDATopics.txt" });
		assertTopicsEachFromOneSubject(new File(w, "LDATopics.txt"));
	}

	@Test
	public void mainMinesTopicsWithL1NMF() throws IOException {
		File w = writeTwoSubjectCorpus();
		TextProcessor.main(new String[] { "-workSpacePath", w.getPath(), "-mergedFileName", "docs.txt",
				"-doTopicMining", "true", "-method", "L1NMF", "-nTopic", "2", "-maxIter", "100", "-nTopTerm", "3" });
		assertTopicsEachFromOneSubject(new File(w, "Topics.txt"));
	}

	private static TreeMap<Integer, Integer> doc(int... termCounts) {
		// Arguments come in pairs of term ID and count, stored under ascending keys.
		TreeMap<Integer, Integer> map = new TreeMap<Integer, Integer>(new Utility.keyAscendComparator());
		for (int i = 0; i < termCounts.length; i += 2)
			map.put(termCounts[i], termCounts[i + 1]);
		return map;
	}

	@Test
	public void ldaDistributionsSumToOneAndLineUpWithTermIDs() {
		ArrayList<TreeMap<Integer, Integer>> docs = new ArrayList<TreeMap<Integer, Integer>>();
		// Document 1 has term 1 twenty times, document 2 is empty and document 3 has term 3 twenty
		// times, so V is 3.
		docs.add(doc(1, 20));
		docs.add(doc());
		docs.add(doc(3, 20));
		LDAOptions options = new LDAOptions();
		options.nTopic = 2;
		options.alpha = 0.1;
		options.beta = 0.01;
		options.iterations = 50;
		// both with samples taken and with none taken (burn-in longer than the run)
		for (int burnIn : new int[] { 10, 50 }) {
			// With 50 iterations, burnIn 10 samples sweeps 10, 20, 30 and 40, while burnIn 50
			// never reaches a sampled sweep, so the getters fall back to the last state.
			options.burnIn = burnIn;
			LdaGibbsSampler lda = new LdaGibbsSampler(options);
			lda.readCorpusFromDocTermCountArray(docs);
			lda.run();
			double[][] theta = lda.getTheta(), phi = lda.getPhi();
			assertEquals(3, theta.length);
			assertEquals(3, phi[0].length);
			for (double[] row : theta)
				assertEquals(1.0, row[0] + row[1], 1e-9);
			for (double[] row : phi) {
				assertEquals(1.0, row[0] + row[1] + row[2], 1e-9);
				// term ID 2 occurs nowhere, so column 1 is the smallest of each topic
				assertTrue(row[1] < Math.max(row[0], row[2]));
			}
			// The empty document gets (0 + 0.1) / (0 + 2 * 0.1) = 0.5 for each topic.
			assertEquals(0.5, theta[1][0], 1e-9);
		}
	}
}
