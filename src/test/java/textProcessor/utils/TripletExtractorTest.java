/*
 * Checks TripletExtractor on whole sentences and on its helpers. One extractor built before all
 * tests serves every test. The sentence tests compare triplets in which each phrase lists its
 * words, then a slash and one chunk tag per word, with phrases separated by "; ". The remaining
 * tests cover acceptVP and the static conversions of chunk tags to spans and plain tags.
 */
package textProcessor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import opennlp.tools.util.Span;

public class TripletExtractorTest {
	private static TripletExtractor extractor;

	@BeforeClass
	public static void loadModels() {
		extractor = new TripletExtractor();
	}

	@Test
	public void extractsNounVerbNounTriplets() {
		assertEquals(Arrays.asList("The students/NP NP; looked/VP at/PP; the stars/NP NP"),
				extractor.extractTriplet("The students looked at the stars."));
	}

	@Test
	public void skipsAsidesBetweenCommasAndStopWordNouns() {
		assertEquals(Arrays.asList("John/NP; bought/VP; a new tractor/NP NP NP"),
				extractor.extractTriplet("John, the old farmer, bought a new tractor."));
		// This sentence is expected to give no triplet, per the test name because its nouns are
		// stop words.
		assertEquals(Arrays.asList(), extractor.extractTriplet("The boss called me."));
		// no noun after "laughed": the aside is scanned again, and nothing is found twice
		assertEquals(Arrays.asList("the boys/NP NP; kicked/VP; the ball/NP NP"),
				extractor.extractTriplet("Mary, my sister, laughed and the boys kicked the ball."));
	}

	@Test
	public void acceptsVerbPhrasesWithPrepositionsOrNonStopVerbs() {
		// A verb phrase with a preposition passes even with "is", but "is" alone is rejected and
		// "bought" alone is accepted.
		assertTrue(extractor.acceptVP("looked/VP at/PP"));
		assertTrue(extractor.acceptVP("is/VP of/PP"));
		assertFalse(extractor.acceptVP("is/VP"));
		assertTrue(extractor.acceptVP("bought/VP"));
	}

	@Test
	public void chunkTagsBecomeSpansAndTags() {
		String[] chunks = { "B-NP", "I-NP", "B-VP", "O", "I-NP", "B-PP" };
		// B- opens a span and I- extends it; O forms a one-token span, while the I-NP right after
		// O is expected to form none.
		assertArrayEquals(new Span[] { new Span(0, 2), new Span(2, 3), new Span(3, 4), new Span(5, 6) },
				TripletExtractor.chunkAsSpans(chunks));
		// Tags keep only the part after B- or I-, and O stays as it is.
		assertArrayEquals(new String[] { "NP", "NP", "VP", "O", "NP", "PP" }, TripletExtractor.getChunkTags(chunks));
	}
}
