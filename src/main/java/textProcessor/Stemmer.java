/*
 * Makes OpenNLP's PorterStemmer reusable across words: after stem(), the next add clears the
 * buffer before taking the letter.
 */
package textProcessor;

import opennlp.tools.stemmer.PorterStemmer;

/**
 * @brief Porter stemmer fed one word at a time: add(char) for each letter, stem(), then toString()
 * 
 * The letters of a stemmed word are dropped at the next add, so one Stemmer serves every word of
 * a text.
 */
public class Stemmer extends PorterStemmer {
	/// Whether the letters held belong to a word already stemmed
	private boolean stemmed = false;

	@Override
	public void add(char ch) {
		// Clearing waits for the next letter, so toString() still returns the stem right after
		// stem().
		if (stemmed) {
			reset();
			stemmed = false;
		}
		super.add(ch);
	}

	@Override
	public boolean stem() {
		stemmed = true;
		return super.stem();
	}
}
