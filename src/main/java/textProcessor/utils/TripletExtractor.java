package textProcessor.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import opennlp.tools.chunker.ChunkerME;
import opennlp.tools.chunker.ChunkerModel;
import opennlp.tools.postag.POSModel;
import opennlp.tools.postag.POSTaggerME;
import opennlp.tools.sentdetect.SentenceDetectorME;
import opennlp.tools.sentdetect.SentenceModel;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;
import opennlp.tools.util.InvalidFormatException;
import opennlp.tools.util.Span;

/**
 * @brief Base extractor for extracting triplet (NP-VP-NP) types of features using Open NLP API modules.
 * 
 * NLP toolkit: <a href = "https://opennlp.apache.org/">http://opennlp.apache.org</a>
 * Models: <a href ="http://opennlp.sourceforge.net/models-1.5/">http://opennlp.sourceforge.net/models-1.5</a>
 * 
 */

public class TripletExtractor {

	/// List of stop words
	HashSet<String> stopWordList;
	/// System level class reference
	ClassLoader classLoader;
	/// Input stream
	InputStream is;
	/// Sentence detector
	SentenceDetectorME stnDetector;
	/// Tokenization instance
	TokenizerME tokenizer;
	/// POS tagger
	POSTaggerME POSTagger;
	/// Chunker
	ChunkerME chunker;
	
	/**
	 * @brief Main program for testing the extractor
	 * 
	 * @param args reserved for arguments of the program
	 */	
	public static void main(String[] args)
	{
		String sentence = "chairman of Elsevier N.V., the Dutch publishing group. Rudolph Agnew, 55 years old and former chairman of Consolidated Gold Fields PLC, was named a director of this British industrial conglomerate.";
		TripletExtractor tripletExtractor = new TripletExtractor();
		// extractTriplet does not split sentences, so both sentences are chunked as one token
		// sequence.
		ArrayList<String> triplets = tripletExtractor.extractTriplet(sentence);
	
		System.out.println("Input sentence:");
		System.out.println(sentence);		

		Iterator<String> iter = triplets.iterator();
		
		while (iter.hasNext())
		{
			System.out.println(iter.next());  
		}
	}

	/**
	 * @brief Loads the OpenNLP models from the classpath
	 */
	public TripletExtractor()
	{
		// All four models are read through the same stream field, closed after each load. A model
		// that fails to load ends the constructor with an exception.
		classLoader = this.getClass().getClassLoader();		
		is = classLoader.getResourceAsStream("models/en-sent.bin");
	    
	    try 
		{
			stnDetector = new SentenceDetectorME(new SentenceModel(is));
			is.close();
		} 
	    catch (InvalidFormatException e) 
		{
			throw new IllegalStateException(e);
		} 
	    catch (IOException e) 
		{
			throw new IllegalStateException(e);
		}
		
		is = classLoader.getResourceAsStream("models/en-token.bin");
	    
	    try 
		{
			tokenizer = new TokenizerME(new TokenizerModel(is));
			is.close();
		} 
	    catch (InvalidFormatException e) 
		{
			throw new IllegalStateException(e);
		} 
	    catch (IOException e) 
		{
			throw new IllegalStateException(e);
		}
	    
		is = classLoader.getResourceAsStream("models/en-pos-maxent.bin");
	    
	    try 
		{
	    	POSTagger = new POSTaggerME(new POSModel(is));
	    	is.close();
		} 
	    catch (InvalidFormatException e) 
		{
			throw new IllegalStateException(e);
		} 
	    catch (IOException e) 
		{
			throw new IllegalStateException(e);
		}
	    
	    is = classLoader.getResourceAsStream("models/en-chunker.bin");
	    
	    try 
		{
	    	chunker = new ChunkerME(new ChunkerModel(is));
	    	is.close();
		} 
	    catch (InvalidFormatException e) 
		{
			throw new IllegalStateException(e);
		} 
	    catch (IOException e) 
		{
			throw new IllegalStateException(e);
		}
	    
	    System.out.println("OpenNLP modules loaded successfully");

		stopWordList = new HashSet<String>();
		
		setStopWords();
	}
	
	/**
	 * Uses models already loaded elsewhere, so nothing is read from the classpath.
	 */
	public TripletExtractor (SentenceDetectorME stnDetector, TokenizerME tokenizer, 
				POSTaggerME POSTagger, ChunkerME chunker)
	{
		this.stnDetector = stnDetector;
		this.tokenizer = tokenizer;
		this.POSTagger = POSTagger;
		this.chunker = chunker;
		
		stopWordList = new HashSet<String>();
		
		setStopWords();
	}	
	
	public void setStopWords()
	{
		// Replaces the set, so words added before this call are lost. Lookups are exact and
		// case-sensitive against the whole chunk text.
		stopWordList = new HashSet<String>();
		
		stopWordList.add("me");
		stopWordList.add("us");
		stopWordList.add("i");
		stopWordList.add("you");
		stopWordList.add("this");
		stopWordList.add("that");
		stopWordList.add("there");
		stopWordList.add("it");
		stopWordList.add("what");
		stopWordList.add("the");
		stopWordList.add("who");
		stopWordList.add("them");
		stopWordList.add("her");
		stopWordList.add("him");
		stopWordList.add("their");
		stopWordList.add("is");
		stopWordList.add("are");
		stopWordList.add("say");
		stopWordList.add("says");
		stopWordList.add("ask");
		stopWordList.add("asks");
	}
	
	/**
	 * @brief Extract triplet (NP-VP-NP) types of features using Open NLP API modules
	 * 
	 * @param sentence input sentence
	 * 
	 * @return triplets Triplets in string format
	 */
	public ArrayList<String> extractTriplet(String sentence)
	{
		String[] tokens = null;
		String[] POSTags = null;
		Span[] chunkSpans = null;
		String[] chunkBoundaris = null;
		String[] tokenGroups = null;
		String[] chunkTags = null;
		String[] chunkTagGroups = null;
		
		// tokenize the sentence
		tokens = tokenizer.tokenize(sentence);
		// tag POS information
		POSTags = POSTagger.tag(tokens);
		// phrase chunker
		chunkBoundaris = chunker.chunk(tokens, POSTags);
		chunkSpans = chunkAsSpans(chunkBoundaris);
		
		// group tokens into chunks
		tokenGroups = spansToStrings(chunkSpans, tokens);
				
		// obtain chunk tags
		chunkTags = getChunkTags(chunkBoundaris);		
		chunkTagGroups = spansToStrings(chunkSpans, chunkTags);		
		
		// Output all NP VP NP triplets
		String NPStart = "", VP = "", NPEnd = "";
		String triplet = "";
		ArrayList<String> triplets = new ArrayList<String>();
		int idx = 0;
		boolean jump = false;
		int i;
		int idxPre = -1;
		
		// Each triplet should start with NP
		while (idx < tokenGroups.length)
		{
			// Tag groups hold one tag per token, such as "NP NP" for a two-token noun chunk, so
			// chunk types are tested by prefix.
			if (chunkTagGroups[idx].startsWith("N"))
			{
				// A chunk is skipped only if its whole text equals a lowercase stop word, so "The
				// man" or "It" is kept.
				if (stopWordList.contains(tokenGroups[idx]))
				{
					idx++;
					continue;
				}
				
				NPStart = tokenGroups[idx] + "/" + chunkTagGroups[idx];
				
				idx++;
				
				// FIXME: possible bug: "and/CC" might also disconnect two NPs without intervening commas?
				if (idx < tokenGroups.length && (chunkTagGroups[idx].startsWith("O") && tokenGroups[idx].equals(",")))
				{
					for (i = idx + 1; i < tokenGroups.length; i++)
					{
						if ((chunkTagGroups[i].startsWith("O") && tokenGroups[i].equals(",")))
						{
							break;
						}
					}
					
					if (i >= tokenGroups.length)
					{
						idx++;
						continue;
					}
					
					jump = true;
					idxPre = idx;
					idx = i + 1;
				}
				
				if (idx < tokenGroups.length && chunkTagGroups[idx].startsWith("V"))
				{
					VP = tokenGroups[idx] + "/" + chunkTagGroups[idx];
					idx++;
				}
				else
				{
					// After a jump, every exit sends idx back to the first comma, so the chunks
					// inside the aside are still scanned for their own triplets.
					if (jump)
					{
						jump = false;
						idx = idxPre;
					}
					else
					{
						idx++;
					}
					
					continue;
				}
				
				// Chunks whose tag starts with P are added to the verb phrase, for example
				// "looked/VP at/PP".
				while (idx < tokenGroups.length && (chunkTagGroups[idx].startsWith("P")))
				{
					VP += " " + tokenGroups[idx] + "/" + chunkTagGroups[idx];
					idx++;
				}
				
				if (!acceptVP(VP))
				{
					if (jump)
					{
						jump = false;
						idx = idxPre;
					}
					else
					{
						idx++;
					}
					
					continue;
				}				
				
				if (idx < tokenGroups.length && chunkTagGroups[idx].startsWith("N"))
				{
					if (stopWordList.contains(tokenGroups[idx]))
					{
						if (jump)
						{
							jump = false;
							idx = idxPre;
						}
						else
						{
							idx++;
						}
						
						continue;
					}
					
					NPEnd = tokenGroups[idx] + "/" + chunkTagGroups[idx];
					// The format is "noun/tags; verb/tags; noun/tags", and duplicate triplets are
					// kept.
					triplet = NPStart + "; " + VP + "; " + NPEnd;
					triplets.add(triplet);

					if (jump)
					{
						jump = false;
						idx = idxPre;
					}
					else
					{
						idx++;
					}
				}
				// No noun phrase follows the verb: after a jump, go back to the first comma too.
				else if (jump)
				{
					jump = false;
					idx = idxPre;
				}
			}
			else
			{
				idx++;
			}
		}
		
		return triplets;
	}
	
	/**
	 * @brief judge whether a verb phrase is ok as a relationship term
	 * more rules will need to be added to improve on this function
	 * 
	 * @param VPChunk VP chunk obtained from the Chunker
	 * 
	 * @return Return true if input VP contains a preposition (PP) or its verb is not a stop word
	 */
	public boolean acceptVP(String VPChunk)
	{
		// A preposition accepts the phrase before the stop-word test is reached.
		if (VPChunk.contains("/PP"))
		{
			return true;
		}

		// Expects the format built in extractTriplet. The verb text is everything before the first
		// "/VP", for example "is" from "is/VP".
		int pos = VPChunk.indexOf("/VP");
		String VP = VPChunk.substring(0, pos);

		if (stopWordList.contains(VP))
		{
			return false;
		}
		else
		{
			return true;
		}
	}	

	public static String[] getChunkTags(String[] chunks)
	{
		String[] chunkTags = chunks.clone();
		
		for (int i = 0; i < chunks.length; i++)
		{
			// Removes the B-/I- prefix, so "B-NP" becomes "NP". "O" has no dash and is returned
			// unchanged.
			chunkTags[i] = chunks[i].contains("-") ? chunks[i].split("-")[1] : (chunks[i]);
		}
		
		return chunkTags;
	}
	
	public static String[] spansToStrings(Span[] spans, String[] tokens)
	{
		// Joins each span's tokens with single spaces. An empty span gives "".
		String[] res = new String[spans.length];
		Span span = null;
		for (int i = 0; i < spans.length; i++)
		{
			span = spans[i];
			res[i] = "";
			for (int j = span.getStart(); j < span.getEnd(); j++)
			{
				res[i] += tokens[j] + " ";
			}
			
			res[i] = res[i].trim();
		}
		
		return res;
	}
	
	public static Span[] chunkAsSpans(String[] chunks)
	{
		// Each "O" becomes a one-token span, and each "B-" covers itself and the "I-" tags that
		// follow it. A stray "I-" is dropped. For example, B-NP I-NP B-VP O gives [0,2) [2,3)
		// [3,4).
		ArrayList<Span> spans = new ArrayList<Span>();		
		int i,j;
		i = 0;
		int startIdx = -1;
		int endIdx = -1;
		
		while (i < chunks.length)
		{
			startIdx = i;
			
			if (chunks[i].startsWith("O"))
			{
				i++;
				endIdx = i;
				spans.add(new Span(startIdx,endIdx));
			}
			else if (chunks[i].startsWith("B"))
			{
				i++;
				for (j = i; j < chunks.length; j++)
				{
					if (chunks[j].startsWith("I"))
					{
						i++;
					}
					else
					{
						break;
					}
				}		
				endIdx = i;
				spans.add(new Span(startIdx,endIdx));
			}
			else
			{
				i++;
			}
		}
		
		return spans.toArray(new Span[0]);
	}	
}
