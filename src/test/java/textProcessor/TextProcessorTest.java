/*
 * Exercises TextProcessor end to end on small workspaces. Each test writes input text under a
 * JUnit TemporaryFolder, then runs main, run, or the separate process, save and load steps. The
 * resulting files or in-memory maps are compared with expected values line by line. write and read
 * are the shared helpers, and the rule gives each test a fresh folder, so outputs never carry over
 * between tests.
 */
package textProcessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import textProcessor.options.Options;

public class TextProcessorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Parent folders are created first so that nested names such as docs/a.txt work; each string
	 * argument becomes one UTF-8 line.
	 */
	static File write(File file, String... lines) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return file;
	}

	static List<String> read(File dir, String name) throws IOException {
		return Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8);
	}

	@Test
	public void mainProcessesLabelledMergedFile() throws IOException {
		File w = tmp.getRoot();
		// Each line is one document: a label, a tab, then the text.
		write(new File(w, "docs.txt"), "sports\tThe players were running and running.", "cooking\tBake the bread.");
		TextProcessor.main(new String[] { "-workSpacePath", w.getPath(), "-mergedFileName", "docs.txt", "-hasLabel", "true" });

		// "running" twice stems to "run 2", and "The", "were" and "and" appear in no output file.
		assertEquals(Arrays.asList("player 1", "run 2", "bake 1", "bread 1"), read(w, "WordCnt.txt"));
		assertEquals(Arrays.asList("player", "run", "bake", "bread"), read(w, "WordList.txt"));
		// Each entry is (document number, term ID): count, both counted from 1.
		assertEquals(Arrays.asList("(1, 1): 1", "(1, 2): 2", "(2, 3): 1", "(2, 4): 1"), read(w, "DocTermCount.txt"));
		// LDA lines give the number of distinct terms, then zero-based term:count pairs.
		assertEquals(Arrays.asList("2 0:1 1:2 ", "2 2:1 3:1 "), read(w, "LDAInputData.txt"));
		// LIBLINEAR lines give the label ID, then one-based term:count pairs.
		assertEquals(Arrays.asList("1 1:1 2:2 ", "2 3:1 4:1 "), read(w, "LIBLINEARInputData.txt"));
		// listed by label ID, not alphabetically
		assertEquals(Arrays.asList("sports 1", "cooking 2"), read(w, "LabelIDMap.txt"));
		// GroundTruth maps each document number to its label ID.
		assertEquals(Arrays.asList("1: 1", "2: 2"), read(w, "GroundTruth.txt"));
		// With a merged file as input, no DocList.txt is expected.
		assertFalse(new File(w, "DocList.txt").exists());
	}

	@Test
	public void mainProcessesDirectoryWithExtension() throws IOException {
		File w = tmp.getRoot();
		// In folder mode the first line of each file is its label.
		write(new File(w, "docs/a.txt"), "sports", "Goals scored.");
		// The .md file fails the -ext filter and the empty sub folder adds no document, so only
		// a.txt is listed.
		write(new File(w, "docs/b.md"), "other", "Ignored words.");
		new File(w, "docs/sub").mkdirs();
		TextProcessor.main(new String[] { "-workSpacePath", w.getPath(), "-dataDirName", "docs", "-ext", ".txt", "-hasLabel", "true" });

		assertEquals(Arrays.asList("a.txt"), read(w, "DocList.txt"));
		assertEquals(Arrays.asList("goal", "score"), read(w, "WordList.txt"));
		assertEquals(Arrays.asList("sports 1"), read(w, "LabelIDMap.txt"));
	}

	@Test
	public void mainWithoutStemmingKeepsLowercasedWords() throws IOException {
		File w = tmp.getRoot();
		// Without stemming, words are only lowercased: the apostrophe and punctuation go, the
		// inner hyphen stays, and "The" is dropped.
		write(new File(w, "docs.txt"), "The Players' well-known, running game!");
		TextProcessor.main(new String[] { "-workSpacePath", w.getPath(), "-mergedFileName", "docs.txt", "-doesStem", "false" });

		assertEquals(Arrays.asList("players", "well-known", "running", "game"), read(w, "WordList.txt"));
	}

	@Test
	public void mainWithoutArgumentsPrintsUsage() throws Exception {
		// A separate JVM is started so that its exit status and printed usage can be checked;
		// error output is merged into standard output.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "textProcessor.TextProcessor")
				.redirectErrorStream(true).start();
		String out = new String(readAll(p), StandardCharsets.UTF_8);
		assertEquals(1, p.waitFor());
		assertTrue(out, out.startsWith("Usage: java -jar TextProcessor.jar [options]"));
	}

	private static byte[] readAll(Process p) throws IOException {
		java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		// The stream is read until end of input before waitFor, so the child never blocks on a
		// full pipe.
		for (int n; (n = p.getInputStream().read(chunk)) > 0;)
			buffer.write(chunk, 0, n);
		return buffer.toByteArray();
	}

	@Test
	public void mergeThenRunCountsByFrequency() throws IOException {
		File w = tmp.getRoot();
		write(new File(w, "docs/a.txt"), "This was apples and pears.");
		write(new File(w, "docs/b.txt"), "Pears, pears!");
		// With no lines given, c.txt is an empty file.
		write(new File(w, "docs/c.txt"));
		TextProcessor.merge(new File(w, "docs").getPath(), new File(w, "merged.txt").getPath());
		// merge writes one line per file, the empty file included.
		assertEquals(3, read(w, "merged.txt").size());

		// Plain Options are used, so doesStem and hasLabel keep their defaults.
		Options options = new Options();
		options.workSpacePath = w.getPath();
		options.mergedFileName = "merged.txt";
		new TextProcessor(options).run();

		// the most frequent term gets ID 1; stop words are left out though doesStem is false
		assertEquals(Arrays.asList("pear 3", "appl 1"), read(w, "WordCnt.txt"));
		// containsAll leaves line order free: a.txt has one pear and one apple, and b.txt has two
		// pears under index 0.
		assertTrue(read(w, "LDAInputData.txt").containsAll(Arrays.asList("2 0:1 1:1 ", "1 0:2 ")));

		// on the folder, the empty file keeps its place among the documents
		options.mergedFileName = "";
		options.dataDirName = "docs";
		TextProcessor folder = new TextProcessor(options);
		folder.run();
		assertEquals(Arrays.asList("pear", "appl"), read(w, "WordList.txt"));
		assertEquals(3, folder.docTermCountArray.size());
		// The empty document's row is found through DocList.txt rather than by assuming a listing
		// order.
		assertTrue(folder.docTermCountArray.get(read(w, "DocList.txt").indexOf("c.txt")).isEmpty());
	}

	@Test
	public void savedFilesLoadBackForLIBSVMTestData() throws IOException {
		File w = tmp.getRoot();
		write(new File(w, "docs.txt"), "sports\tGoals and goals.", "cooking\tBread.");
		Options options = new Options();
		options.workSpacePath = w.getPath();
		options.mergedFileName = "docs.txt";
		options.hasLabel = true;
		options.doesStem = true;
		TextProcessor trained = new TextProcessor(options);
		trained.process();
		trained.SaveResults();

		// The second processor is rebuilt only from the three saved files; its maps must print the
		// same as the trained ones.
		TextProcessor loaded = new TextProcessor(options);
		loaded.loadVocabulary(new File(w, "WordList.txt").getPath());
		loaded.loadLabelIDMap(new File(w, "LabelIDMap.txt").getPath());
		loaded.loadDocTermCountArray(new File(w, "DocTermCount.txt").getPath());
		assertEquals(trained.docTermCountArray.toString(), loaded.docTermCountArray.toString());

		// In the trained vocabulary "goal" (count 2) has ID 1 and "bread" has ID 2; "cooking" has
		// label 2. So one goal and two breads give "2 1:1 2:2 ", while an unknown label with no
		// known words gives "0 ".
		ArrayList<String> lines = loaded.generateLIBSVMTestDataStringArray(
				new ArrayList<String>(Arrays.asList("cooking\tBread, goals and bread!", "unknown\tNothing known.")), true);
		assertEquals(Arrays.asList("2 1:1 2:2 ", "0 "), lines);
	}

	@Test
	public void stemmingAndTokenRules() throws IOException {
		// one Stemmer serves every word; punctuation is dropped, a hyphen inside a word kept
		assertEquals("run cat well-known", TextProcessor.stemFromTextString("Running cats, well-known"));
		// The digit is removed and the letters around it join into one word.
		assertEquals("abcdef", TextProcessor.stemFromTextString("abc1def"));
		File f = write(tmp.newFile("t.txt"), "Running cats,", "well-known");
		assertEquals("run cat well-known", TextProcessor.stemFromTextFile(f.getPath()));
	}

	@Test
	public void wordIDsFollowDescendingCountsWithTiesInFirstSeenOrder() {
		TextProcessor tp = new TextProcessor();
		// Counts are yak 3, xenon 2 and zebra 1, so IDs run yak, xenon, zebra although zebra is
		// seen first.
		tp.buildWordCntFromStringArray(new ArrayList<String>(Arrays.asList("zebra yak", "yak xenon xenon yak")), false);
		tp.buildWordIDMap();
		tp.buildWordList();
		assertEquals(Arrays.asList("yak", "xenon", "zebra"), tp.wordList);
		assertEquals(Integer.valueOf(1), tp.wordIDMap.get("yak"));
	}

	@Test
	public void docTermCountRoundTripRestoresEmptyDocuments() throws IOException {
		TextProcessor tp = new TextProcessor();
		// "" and "the" give empty maps; "apple" takes ID 1 with count 2 and "pear" takes ID 2.
		tp.processStringArray(new ArrayList<String>(Arrays.asList("", "apple apple", "the", "pear")));
		String expected = tp.docTermCountArray.toString();
		File f = tmp.newFile("dtc.txt");
		tp.saveDocTermCountMatrix(f.getPath());

		TextProcessor loaded = new TextProcessor();
		loaded.loadDocTermCountArray(f.getPath());
		assertEquals("[{}, {1=2}, {}, {2=1}]", expected);
		assertEquals(expected, loaded.docTermCountArray.toString());
		// nTerm is the largest term ID, here 2.
		assertEquals(2, loaded.getNTerm());
	}
}
