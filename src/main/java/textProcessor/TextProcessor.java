/*
 * Turns a text corpus into a vocabulary, per-document term counts and a set of output files, and
 * can then mine topics with Gibbs-sampled LDA or with L1NMF seeded by k-means. The corpus is
 * either one merged file with one document per line or a directory of document files. The outputs
 * are word counts, a word list, doc-term triples, LDA input, LIBLINEAR-style lines, a label map
 * and ground truth. The command-line path is run(args), then buildDocStringArray, which loads raw
 * documents into docStringArray, then processStringArray, which normalizes text, drops stop words,
 * numbers terms from 1 in first-seen order and fills the public maps, then SaveResults. Most build
 * methods clear and refill some of the shared public fields, and the counting methods count only
 * terms already in wordIDMap, so a vocabulary must be built or loaded first. For labeled
 * documents, the text before a document's first tab is its label, and the static IdxStart shifts
 * the term indices written to LDA input for every instance.
 */
package textProcessor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.math.linear.RealMatrix;

import textProcessor.options.LDAOptions;
import textProcessor.options.Options;
import textProcessor.utils.FileOrDirFilter;

import tm.clustering.Clustering;
import tm.clustering.KMeans;
import tm.clustering.L1NMF;
import tm.data.Data;
import tm.matlab.Matlab;
import tm.options.KMeansOptions;

/**
 * Keeps the whole corpus model in public fields so that callers, including run(args), read the
 * maps and lists directly after each build step instead of through getters.
 */
public class TextProcessor {
	/**
	 * Delegates to the private run(args), which parses flag/value pairs and exits with status 1
	 * when there are no arguments or a flag is malformed.
	 */
	public static void main(String[] args){
		run(args);
	}
	
	/**
	 * Writes each regular file of dataDirPath as one println into mergedFilePath.
	 * readTextFileIntoString turns every line break into a tab, so each file becomes one line of
	 * merged output, the one-document-per-line form the merged-file readers expect. Files come in
	 * listFiles order, which is not sorted, and subdirectories are skipped. Any read or write
	 * error ends the JVM with status 1.
	 */
	public static void merge(String dataDirPath, String mergedFilePath){
		File[] fileList = new File(dataDirPath).listFiles();
		PrintWriter out = null;
		String content = null;
		try {
			out = new PrintWriter(new FileWriter(mergedFilePath));
			for(File file: fileList){
				if(file.isFile()){
					try {
						content = TextProcessor.readTextFileIntoString(file.getAbsolutePath());
						// For a labeled file whose first line has no tab, that line becomes the
						// label, because the tab added after it is the first tab of the merged
						// line. Example: a file with lines "sport" and "Match report" becomes
						// "sport\tMatch report\t".
						out.println(content);
					} catch (IOException e) {
						System.out.println("Cannot read file: "+file.getAbsolutePath());
						System.exit(1);
					}
				}
			}
			out.close();
		} catch (IOException e) {
			System.out.println("Cannot write to: "+mergedFilePath);
			System.exit(1);
		}
	}
	
	/**
	 * Static, so setLDATermIndexStart changes it for every instance. The LDA writers output termID
	 * - (1 - IdxStart), so with 0 the 1-based ID 5 is written as 4, and with 1 it stays 5.
	 */
	public static int IdxStart=0;
	public boolean verbose;
	public boolean doesStem;
	public String ext;
	/**
	 * Holds normalized stop words, lowercased or stemmed depending on how they were loaded; tokens
	 * are matched by exact equality, so the set must be normalized the same way as the text it
	 * filters.
	 */
	public HashSet<String> stopWordSet = new HashSet<String>();
	/**
	 * File names in directory mode; index i is the document with docID i+1, matching docIDMap.
	 */
	public ArrayList<String> docList = new ArrayList<String>();
	public HashMap<String, Integer> docIDMap = new HashMap<String, Integer>();
	public ArrayList<String> wordList = new ArrayList<String>();
	/**
	 * A LinkedHashMap iterates in insertion order, which buildWordList, buildWordIDMap and
	 * buildIDTermMap use to number terms. The wordCnt builders replace it with whatever
	 * Utility.sortByValue returns, so numbering then follows that map's iteration order.
	 */
	public HashMap<String, Integer> wordCnt = new LinkedHashMap<String, Integer>();
	/**
	 * Maps each term to its 1-based term ID; the counting methods look tokens up here and skip any
	 * term that is absent.
	 */
	public HashMap<String, Integer> wordIDMap = new HashMap<String, Integer>();
	/**
	 * Inverse of wordIDMap; showTopics and saveTopics look up a phi column index plus one here.
	 */
	public TreeMap<Integer, String> IDTermMap = new TreeMap<Integer, String>();
	/**
	 * Maps each 1-based docID to its label ID, kept sorted by docID so saveGroundTruth writes
	 * documents in order.
	 */
	public TreeMap<Integer, Integer> docLabelIDMap = new TreeMap<Integer, Integer>();
	/**
	 * Maps each label text to its label ID; IDs start at 1 and are given in first-seen order, so
	 * labels "sport", "news", "sport" get 1, 2, 1.
	 */
	public TreeMap<String, Integer> labelIDMap = new TreeMap<String, Integer>();
	/**
	 * Inverse of labelIDMap, filled only by processStringArray and loadLabelIDMap.
	 */
	public TreeMap<Integer, String> IDLabelMap = new TreeMap<Integer, String>();
	/**
	 * One map of term ID to count per document; list index i is the document numbered i+1 by
	 * saveDocTermCountMatrix and the LDA writers.
	 */
	public ArrayList<TreeMap<Integer, Integer>> docTermCountArray = 
			new ArrayList<TreeMap<Integer, Integer>>();
	/**
	 * Raw document strings as read, labels still included; processStringArray consumes it.
	 */
	public ArrayList<String> docStringArray = new ArrayList<String>();
	/**
	 * Label ID per document in processing order, parallel to docTermCountArray; the LIBSVM line
	 * builder falls back to 0 once it runs out.
	 */
	public ArrayList<Integer> docLabelIDs = new ArrayList<Integer>();
	private String workSpacePath;
	private String mergedFileName;
	private String dataDirName;
	/**
	 * Derived as workSpacePath + separator + mergedFileName. With an empty file name it names the
	 * workspace directory itself, so isFile() is false and the directory source is tried instead.
	 */
	private String mergedFilePath;
	private String dataDirPath;
	/**
	 * When true, each document's text up to its first tab is a label and is removed before
	 * tokenizing.
	 */
	private boolean hasLabel;

	/**
	 * With every path empty, run() reports no data source and buildDocStringArray exits, until
	 * initialize supplies options.
	 */
	public TextProcessor(){
		workSpacePath = "";
		mergedFileName="";
		dataDirName="";
		mergedFilePath = "";
		dataDirPath = "";
		hasLabel = false;
		verbose = false;
		doesStem = false;
		ext = "";
	}
	/**
	 * Stores the settings and derives both paths; verbose starts false and can be set on the
	 * public field afterwards.
	 */
	public TextProcessor(String workSpacePath, 
			String mergedFileName, String dataDirName, 
			String ext, boolean hasLabel, 
			boolean doesStem) {
		this.workSpacePath = workSpacePath;
		this.mergedFileName = mergedFileName;
		this.dataDirName = dataDirName;
		this.hasLabel = hasLabel;
		this.verbose = false;
		this.doesStem = doesStem;
		this.ext = ext;
		
		this.mergedFilePath = workSpacePath + File.separator + mergedFileName;
		// Example: workSpacePath "/data" and dataDirName "docs" give "/data/docs" where the
		// separator is "/".
		this.dataDirPath = workSpacePath + File.separator + dataDirName;
	}
	/**
	 * Same as the full constructor, with stemming off and an empty extension value.
	 */
	public TextProcessor(String workSpacePath, 
			String mergedFileName, 
			String dataDirName, 
			boolean hasLabel) {
		this.workSpacePath = workSpacePath;
		this.mergedFileName = mergedFileName;
		this.dataDirName = dataDirName;
		this.hasLabel = hasLabel;
		this.verbose = false;
		this.doesStem = false;
		this.ext = "";
		
		this.mergedFilePath = workSpacePath + File.separator + mergedFileName;
		this.dataDirPath = workSpacePath + File.separator + dataDirName;
	}
	public TextProcessor(String workSpacePath, 
			String mergedFileName, 
			String dataDirName, 
			boolean hasLabel,
			boolean doesStem) {
		this.workSpacePath = workSpacePath;
		this.mergedFileName = mergedFileName;
		this.dataDirName = dataDirName;
		this.hasLabel = hasLabel;
		this.verbose = false;
		this.doesStem = doesStem;
		this.ext = "";
		
		this.mergedFilePath = workSpacePath + File.separator + mergedFileName;
		this.dataDirPath = workSpacePath + File.separator + dataDirName;
	}
	
	/**
	 * Copies every setting from Options and derives the paths; run(args) and demo build their
	 * instance this way.
	 */
	public TextProcessor(Options options){
		workSpacePath = options.workSpacePath;
		mergedFileName = options.mergedFileName;
		dataDirName = options.dataDirName;
		hasLabel = options.hasLabel;
		verbose = options.verbose;
		doesStem = options.doesStem;
		ext = options.ext;
		
		mergedFilePath = workSpacePath + File.separator + mergedFileName;
		dataDirPath = workSpacePath + File.separator + dataDirName;
	}
	
	/**
	 * Re-applies settings on an existing instance without touching any built map, list or the
	 * stop-word set, so earlier data stays until the next build step clears it.
	 */
	public void initialize(Options options){
		workSpacePath = options.workSpacePath;
		mergedFileName = options.mergedFileName;
		dataDirName = options.dataDirName;
		hasLabel = options.hasLabel;
		verbose = options.verbose;
		doesStem = options.doesStem;
		ext = options.ext;
		
		mergedFilePath = workSpacePath + File.separator + mergedFileName;
		dataDirPath = workSpacePath + File.separator + dataDirName;
	}
	
	/**
	 * Writes one "label ID" line per entry, ordered by ID through Utility.sortByValues.
	 * loadLabelIDMap reads this back by splitting on whitespace, so a label round-trips only if it
	 * has no whitespace. An IO error prints a message.
	 */
	public void saveLabelIDMap(String filePath){
		TreeMap<String, Integer> labelIDMap = 
				(TreeMap<String, Integer>)Utility.sortByValues(this.labelIDMap, "ascend");
		PrintWriter pw;
		try {
			pw = new PrintWriter(new FileWriter(filePath));	
			for(Map.Entry<String, Integer> entry: labelIDMap.entrySet()){
				pw.println(entry.getKey()+" "+entry.getValue().toString());
			}

			pw.close();
			System.out.println(System.getProperty("line.separator")+"LabelIDMap file written: "+filePath);
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+filePath);
		}
	}
	
	/**
	 * Writes "docID: labelID" lines with CRLF endings in ascending docID order. loadDocLabelIDs
	 * keeps only the second field, so file order, not the written docID, gives each label its
	 * position. If the file cannot be created the method returns without output.
	 */
	public void saveGroundTruth(String labelFilePath){
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(labelFilePath));	
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+labelFilePath);
			return;
		}
		for(int docIdx: docLabelIDMap.keySet()){
			pw.printf("%d: %d\r\n", docIdx, docLabelIDMap.get(docIdx));
		}
		pw.close();
		System.out.println(System.getProperty("line.separator")+"Ground truth file written: "+labelFilePath);
	}
	
	/**
	 * Replaces the stop-word set from a file, one word per line. Each line is trimmed, then
	 * stemmed through stemFromTextString when doesStem is on (which also lowercases) or just
	 * lowercased, and lines that end up empty are skipped. A missing file leaves the set empty.
	 */
	public void buildStopWordSet(String filePath){
		stopWordSet.clear();
		BufferedReader br = null;
		String term="";
		try {
			br = new BufferedReader(new FileReader(filePath));
		} catch (FileNotFoundException e) {
			System.out.println("Cannot open file: "+filePath);
			return;
		}
		String line="";
		System.out.println(System.getProperty("line.separator")+"Loading the stop word list file: "+filePath);
		try {
			while ((line = br.readLine()) != null) {
				// With stemming, non-letters other than space, tab, newline and hyphen are
				// dropped, so "don't" becomes the stem of "don" directly followed by the stem of
				// "t".
				if(this.doesStem)
					term = TextProcessor.stemFromTextString(line.trim());
				else
					term = line.trim().toLowerCase();
		        if(term.length()>0)
		        	stopWordSet.add(term);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the file version but reads stopwordlist.txt as a class resource, resolved against
	 * this class's package. If the resource is missing, getResourceAsStream returns null, the
	 * reader constructor throws, and the catch leaves the set empty.
	 */
	public void buildStopWordSet(){
		stopWordSet.clear();
		BufferedReader br = null;
		String stopWordListFileName = "stopwordlist.txt";

		try {
			InputStream is = getClass().getResourceAsStream(stopWordListFileName);
            br = new BufferedReader(new InputStreamReader(is));
		} catch (Exception e) {
			System.out.println("Cannot open file: "+stopWordListFileName);
			return;
		}

		String line="";
		String term="";
		System.out.println(System.getProperty("line.separator")+"Loading the stop word list file: "+stopWordListFileName);
		try {
			while ((line = br.readLine()) != null) {
				if(this.doesStem)
					term = TextProcessor.stemFromTextString(line.trim());
				else
					term = line.trim().toLowerCase();
		        if(term.length()>0)
		        	stopWordSet.add(term);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * The stop word set stemmed whatever doesStem says, for the counters that always stem.
	 */
	private void buildStemmedStopWordSet(){
		// buildStopWordSet reads this.doesStem, so the flag is forced on for the load and the
		// caller's value is put back afterwards.
		boolean doesStem = this.doesStem;
		this.doesStem = true;
		buildStopWordSet();
		this.doesStem = doesStem;
	}
	
	/**
	 * One name per line; line n is the document with docID n as assigned by the directory
	 * builders.
	 */
	public void saveDocList(String filePath){
		PrintWriter pw;
		try {
			pw = new PrintWriter(new FileWriter(filePath));	
			Iterator<String> itr = docList.iterator();
			while(itr.hasNext()){
				pw.println(itr.next());
			}

			pw.close();
			System.out.println(System.getProperty("line.separator")+"DocList file written: "+filePath);
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+filePath);
		}
	}
	
	/**
	 * Counts terms per .txt file in dataDirPath and writes "(docID, termID): count" lines as it
	 * goes. Every .txt file gets the next docID and a map in docTermCountArray, even when empty or
	 * unreadable, so list index, docList index and docID - 1 stay aligned. Tokens are always
	 * stemmed, whatever doesStem says. Only terms already in wordIDMap are counted, so the
	 * vocabulary must be built first. Subdirectories are reported but not entered.
	 */
	@Deprecated
	public void buildDocTermCountMatrixFromDirectory(String dataDirPath, String docTermCountFilePath, boolean hasLabel){
		labelIDMap.clear();
		docList.clear();
		docIDMap.clear();
		docLabelIDMap.clear();
		clearDocTermCountArray();
		
		File dataFolder = new File(dataDirPath);
		if(!dataFolder.exists()){ 
			System.out.println("Directory: "+dataDirPath+" does not exist!");
			System.exit(1);
		}
		File[] listOfFiles = dataFolder.listFiles();
		String content="";
		String token="";
		String labelName="";
		
		int wordID=0;
		int docID=0; // index start for the Matlab sparse matrix
		int labelID = 0;
		
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(docTermCountFilePath));
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+docTermCountFilePath);
			return;
		}
		
		for (int i = 0; i < listOfFiles.length; i++) {	
		 // The ".txt" test is case-sensitive, so a name such as "A.TXT" is skipped without a
		 // message.
		 if (listOfFiles[i].isFile() && listOfFiles[i].getName().endsWith(".txt")) {
			 docID++;
			 if(verbose)
				 System.out.println(docID);
			 System.out.println("File "+ listOfFiles[i].getName());
			 
			 docList.add(listOfFiles[i].getName());
			 docIDMap.put(listOfFiles[i].getName(), docID);
			 
			 String inputFilePath = listOfFiles[i].getPath();
			 TreeMap<Integer, Integer> docTermCountMap = 
					 new TreeMap<Integer, Integer>(new Utility.keyAscendComparator());
			 try {
				// The whole file is decoded with the platform default charset and keeps its line
				// breaks, so with labels the label is everything before the first tab anywhere in
				// the file.
				content = TextProcessor.readFileAsString(inputFilePath);
		        if(content.length()>0){
		        	if(hasLabel){
		        		// A labeled document without a tab makes indexOf return -1 and
		        		// substring(0, -1) throw StringIndexOutOfBoundsException, which the
		        		// IOException handler below does not catch.
		        		labelName = content.substring(0, content.indexOf('\t'));		        		
	        			if(!labelIDMap.containsKey(labelName)){
	        	        	labelIDMap.put(labelName, ++labelID);
	        			}
		        		docLabelIDMap.put(docID, labelIDMap.get(labelName));
		        	}  
		            if(hasLabel)
		            	content = content.substring(content.indexOf('\t')+1);
		            // stemFromTextString turns line breaks and tabs into single spaces and keeps
		            // hyphens, so "e-mail" stays one token made of two stems joined by a hyphen.
		            StringTokenizer tokenizer = new StringTokenizer(TextProcessor.stemFromTextString(content));
		            while(tokenizer.hasMoreTokens()) {
		               token = tokenizer.nextToken();
		               if (wordIDMap.containsKey(token)){
		            	   wordID = wordIDMap.get(token);
		            	   if (docTermCountMap.containsKey(wordID)){
		            		   docTermCountMap.put(wordID, docTermCountMap.get(wordID)+1);
		            	   }
		            	   else{
		            		   docTermCountMap.put(wordID, 1);
		            	   }
		               }
		            }
		            for(int wordIdx: docTermCountMap.keySet())
		        		pw.printf("(%d, %d): %d\r\n", docID, wordIdx, docTermCountMap.get(wordIdx));
		        }
			 } catch (IOException e) {
				System.out.println("Can not read file: "+inputFilePath);
			}
			 // Added after the try, so a file that failed to read still fills its docID's slot.
			 docTermCountArray.add(docTermCountMap);
		 }
		 else if (listOfFiles[i].isDirectory()) {
		     System.out.println("Directory " + listOfFiles[i].getName());
		 }
		}
		pw.close();
		System.out.println(System.getProperty("line.separator")+"Doc-term-count file written: "+docTermCountFilePath);
	}
	
	/**
	 * Same counting as the deprecated directory method without writing a file. processDirectory
	 * pairs it with saveDocTermCountMatrix, which renumbers documents by list position and so
	 * reproduces these docIDs.
	 */
	public void buildDocTermCountMatrixFromDirectory(String dataDirPath, boolean hasLabel){
		labelIDMap.clear();
		docList.clear();
		docIDMap.clear();
		docLabelIDMap.clear();
		clearDocTermCountArray();
		
		File dataFolder = new File(dataDirPath);
		if(!dataFolder.exists()){ 
			System.out.println("Directory: "+dataDirPath+" does not exist!");
			System.exit(1);
		}
		File[] listOfFiles = dataFolder.listFiles();
		String content="";
		String token="";
		String labelName="";
		
		int wordID=0;
		int docID=0; // index start for the Matlab sparse matrix
		int labelID = 0;
		
		for (int i = 0; i < listOfFiles.length; i++) {	
		 if (listOfFiles[i].isFile() && listOfFiles[i].getName().endsWith(".txt")) {
			 docID++;
			 if(verbose)
				 System.out.println(docID);
			 System.out.println("File "+ listOfFiles[i].getName());
			 
			 docList.add(listOfFiles[i].getName());
			 docIDMap.put(listOfFiles[i].getName(), docID);
			 
			 String inputFilePath = listOfFiles[i].getPath();
			 TreeMap<Integer, Integer> docTermCountMap = 
					 new TreeMap<Integer, Integer>(new Utility.keyAscendComparator());
			 try {
				content = TextProcessor.readFileAsString(inputFilePath);
		        if(content.length()>0){
		        	if(hasLabel){
		        		labelName = content.substring(0, content.indexOf('\t'));		        		
	        			if(!labelIDMap.containsKey(labelName)){
	        	        	labelIDMap.put(labelName, ++labelID);
	        			}
		        		docLabelIDMap.put(docID, labelIDMap.get(labelName));
		        	}  
		            if(hasLabel)
		            	content = content.substring(content.indexOf('\t')+1);
		            StringTokenizer tokenizer = new StringTokenizer(TextProcessor.stemFromTextString(content));
		            while(tokenizer.hasMoreTokens()) {
		               token = tokenizer.nextToken();
		               if (wordIDMap.containsKey(token)){
		            	   wordID = wordIDMap.get(token);
		            	   if (docTermCountMap.containsKey(wordID)){
		            		   docTermCountMap.put(wordID, docTermCountMap.get(wordID)+1);
		            	   }
		            	   else{
		            		   docTermCountMap.put(wordID, 1);
		            	   }
		               }
		            }
		            
		        }
			 } catch (IOException e) {
				System.out.println("Can not read file: "+inputFilePath);
			}
			 docTermCountArray.add(docTermCountMap);
		 }
		 else if (listOfFiles[i].isDirectory()) {
		     System.out.println("Directory " + listOfFiles[i].getName());
		 }
		}
		System.out.println(System.getProperty("line.separator")+"docTermCountArray built!");		
	}
	
	/**
	 * Treats each non-empty line of the merged file as one document and writes its triples. Blank
	 * lines get no docID and no map, so docIDs count documents, not file lines. Only wordIDMap
	 * terms are counted, always in stemmed form.
	 */
	@Deprecated
	public void buildDocTermCountMatrix(String mergedFilePath, String docTermCountFilePath, boolean hasLabel){
		labelIDMap.clear();
		docLabelIDMap.clear();
		clearDocTermCountArray();
		
		String line="";
		String content="";
		String term="";
		String labelName="";
		
		int wordID=0;
		int docID=0; // index start for the Matlab sparse matrix
		int labelID = 0;

		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(docTermCountFilePath));
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+docTermCountFilePath);
			return;
		}
		
		try {
			 BufferedReader br = new BufferedReader(new FileReader(mergedFilePath));
	         while ((line = br.readLine()) != null) {
	        	// A map is made for every line, but only non-empty lines add theirs to
	        	// docTermCountArray.
	        	TreeMap<Integer, Integer> docTermCountMap = 
							new TreeMap<Integer, Integer>(new Utility.keyAscendComparator());
	        	if(line.length()>0){ 
		        	docID++;
		        	if(verbose)
		        		System.out.println(docID);
		        	
		        	if(hasLabel){
		        		labelName = line.substring(0, line.indexOf('\t'));		        		
	        			if(!labelIDMap.containsKey(labelName)){
	        	        	labelIDMap.put(labelName, ++labelID);
	        			}
		        		docLabelIDMap.put(docID, labelIDMap.get(labelName));
		        	}  
		        	
		            if(hasLabel)
		            	content = line.substring(line.indexOf('\t')+1);
		            else
		            	content = line;
		            StringTokenizer tokenizer = new StringTokenizer(TextProcessor.stemFromTextString(content));
		            while(tokenizer.hasMoreTokens()) {
		               term = tokenizer.nextToken();
		               if (wordIDMap.containsKey(term)){
		            	   wordID = wordIDMap.get(term);
		            	   if (docTermCountMap.containsKey(wordID)){
		            		   docTermCountMap.put(wordID, docTermCountMap.get(wordID)+1);
		            	   }
		            	   else{
		            		   docTermCountMap.put(wordID, 1);
		            	   }
		               }
		            }
		          
		            for(int wordIdx: docTermCountMap.keySet())
		        		pw.printf("(%d, %d): %d\r\n", docID, wordIdx, docTermCountMap.get(wordIdx));
		            
		            docTermCountArray.add(docTermCountMap);		            
	        	}
	        }
	        br.close();
	        pw.close();
		} catch (IOException e) {
			System.out.println("IO error for opening file: "+mergedFilePath);
		}
		
		System.out.println(System.getProperty("line.separator")+"Doc-term-count file written: "+docTermCountFilePath);		
	}
	
	/**
	 * In-memory version of the merged-file counter used by processMergedFile; it leaves docList
	 * and docIDMap holding whatever an earlier directory build left.
	 */
	public void buildDocTermCountMatrix(String mergedFilePath, boolean hasLabel){
		labelIDMap.clear();
		docLabelIDMap.clear();
		clearDocTermCountArray();
		
		String line="";
		String content="";
		String term="";
		String labelName="";
		
		int wordID=0;
		int docID=0; // index start for the Matlab sparse matrix
		int labelID = 0;
		
		try {
			 BufferedReader br = new BufferedReader(new FileReader(mergedFilePath));
	         while ((line = br.readLine()) != null) {
	        	TreeMap<Integer, Integer> docTermCountMap = 
							new TreeMap<Integer, Integer>(new Utility.keyAscendComparator());
	        	if(line.length()>0){ 
		        	docID++;
		        	if(verbose)
		        		System.out.println(docID);
		        	
		        	if(hasLabel){
		        		labelName = line.substring(0, line.indexOf('\t'));		        		
	        			if(!labelIDMap.containsKey(labelName)){
	        	        	labelIDMap.put(labelName, ++labelID);
	        			}
		        		docLabelIDMap.put(docID, labelIDMap.get(labelName));
		        	}  
		        	
		            if(hasLabel)
		            	content = line.substring(line.indexOf('\t')+1);
		            else
		            	content = line;
		            StringTokenizer tokenizer = new StringTokenizer(TextProcessor.stemFromTextString(content));
		            while(tokenizer.hasMoreTokens()) {
		               term = tokenizer.nextToken();
		               if (wordIDMap.containsKey(term)){
		            	   wordID = wordIDMap.get(term);
		            	   if (docTermCountMap.containsKey(wordID)){
		            		   docTermCountMap.put(wordID, docTermCountMap.get(wordID)+1);
		            	   }
		            	   else{
		            		   docTermCountMap.put(wordID, 1);
		            	   }
		               }
		            }
		          		            
		            docTermCountArray.add(docTermCountMap);
	        	}
	        }
	        br.close();
		} catch (IOException e) {
			System.out.println("IO error for opening file: "+mergedFilePath);
		}
		
		System.out.println(System.getProperty("line.separator")+"docTermCountArray built!");		
	}
	
	/**
	 * Same per-document counting over a list of strings; empty strings get no docID and no map, so
	 * docTermCountArray can be shorter than strArr.
	 */
	public void buildDocTermCountMatrixFromStringArray(ArrayList<String> strArr, boolean hasLabel){
		labelIDMap.clear();
		docLabelIDMap.clear();
		clearDocTermCountArray();
		
		Iterator<String> iter = strArr.iterator();
		
		String line="";
		String content="";
		String term="";
		String labelName="";
		
		int wordID=0;
		int docID=0; // index start for the Matlab sparse matrix
		int labelID = 0;
		
        while (iter.hasNext()) {
        	line = iter.next();
        	TreeMap<Integer, Integer> docTermCountMap = 
						new TreeMap<Integer, Integer>(new Utility.keyAscendComparator());
        	if(line.length()>0){ 
	        	docID++;
	        	if(verbose)
	        		System.out.println(docID);
	        	
	        	if(hasLabel){
	        		labelName = line.substring(0, line.indexOf('\t'));		        		
        			if(!labelIDMap.containsKey(labelName)){
        	        	labelIDMap.put(labelName, ++labelID);
        			}
	        		docLabelIDMap.put(docID, labelIDMap.get(labelName));
	        	}  
	        	
	            if(hasLabel)
	            	content = line.substring(line.indexOf('\t')+1);
	            else
	            	content = line;
	            StringTokenizer tokenizer = new StringTokenizer(TextProcessor.stemFromTextString(content));
	            while(tokenizer.hasMoreTokens()) {
	               term = tokenizer.nextToken();
	               if (wordIDMap.containsKey(term)){
	            	   wordID = wordIDMap.get(term);
	            	   if (docTermCountMap.containsKey(wordID)){
	            		   docTermCountMap.put(wordID, docTermCountMap.get(wordID)+1);
	            	   }
	            	   else{
	            		   docTermCountMap.put(wordID, 1);
	            	   }
	               }
	            }
	          
	            docTermCountArray.add(docTermCountMap);		            
        	}
        }	
	}
	
	/**
	 * Numbers documents by their position in docTermCountArray from 1 and writes one
	 * CRLF-terminated "(docID, termID): count" line per nonzero entry. An empty document writes
	 * nothing. loadDocTermCountArray restores such a gap as an empty map only when a later
	 * document follows, since a trailing empty document leaves no line.
	 */
	public void saveDocTermCountMatrix(String docTermCountFilePath){
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(docTermCountFilePath));
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+docTermCountFilePath);
			return;
		}
		
		Iterator<TreeMap<Integer, Integer>> iter = docTermCountArray.iterator();

		TreeMap<Integer, Integer> docTermCountMap = null;
		int docID = 0;
		while(iter.hasNext()){
			docTermCountMap = iter.next();
			docID++;
			
            for(int wordIdx: docTermCountMap.keySet())
        		pw.printf("(%d, %d): %d\r\n", docID, wordIdx, docTermCountMap.get(wordIdx));
		}
		pw.close();
		System.out.println(System.getProperty("line.separator")+"Doc-term-count file written: "+docTermCountFilePath);
		System.out.println();
	}
	
	/**
	 * Sets the shared index base for all instances; the LDA writers read it on every line they
	 * write, so set it before writing.
	 */
	public static void setLDATermIndexStart(int IdxStart){
		TextProcessor.IdxStart = IdxStart;
	}
	
	/**
	 * Writes one line per non-empty document in docTermCountArray: the number of distinct terms,
	 * then "id:count" pairs with ids shifted by IdxStart. Example: map {3:2, 7:1} with IdxStart 0
	 * gives "2 2:2 6:1 ". Empty documents are reported on stderr and skipped, so after one of them
	 * the output line number no longer equals the document number.
	 */
	public void generateLDA_Blei_InputData(String LDAInputDataFilePath){
		int docID=0;
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(LDAInputDataFilePath));
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+LDAInputDataFilePath);
			return;
		}
		
		Iterator<TreeMap<Integer, Integer>> iter = docTermCountArray.iterator();

		TreeMap<Integer, Integer> docTermCountMap = null;
		while(iter.hasNext()){
			docTermCountMap = iter.next();

			docID++;
			if(verbose)
				System.out.println(docID);
			if(docTermCountMap.size() == 0){
				System.err.format("Document %d is empty!\n", docID);
				continue;
			}		      

		    pw.printf("%d ", docTermCountMap.size());
            for(int wordIdx: docTermCountMap.keySet()){
        		pw.printf("%d:%d ", wordIdx - (1-TextProcessor.IdxStart), docTermCountMap.get(wordIdx));	
            }
            pw.println();
		}	
		pw.close();
		System.out.println("LDA_Blei_Input data file written: "+LDAInputDataFilePath);
	}
	
	/**
	 * Counts the merged file and writes LDA lines in one pass. A document whose counts are empty
	 * is left out of both the output and docTermCountArray, yet keeps its docID and any
	 * docLabelIDMap entry, so after such a document list positions and docIDs disagree.
	 */
	public void generateLDA_Blei_InputData(String mergedFilePath, String LDAInputDataFilePath, boolean hasLabel){
		labelIDMap.clear();
		docLabelIDMap.clear();
		clearDocTermCountArray();
		
		String line="";
		String content="";
		String term="";
		String labelName="";
		
		int wordID=0;
		int docID=0; // index start for the Matlab sparse matrix
		int labelID = 0;

		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(LDAInputDataFilePath));
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+LDAInputDataFilePath);
			return;
		}
		
		try {
			 BufferedReader br = new BufferedReader(new FileReader(mergedFilePath));
	         while ((line = br.readLine()) != null) {
	        	TreeMap<Integer, Integer> docTermCountMap = 
							new TreeMap<Integer, Integer>(new Utility.keyAscendComparator());
	        	if(line.length()>0){ 
		        	docID++;
		        	if(verbose)
		        		System.out.println(docID);
		        	
		        	if(hasLabel){
		        		labelName = line.substring(0, line.indexOf('\t'));		        		
	        			if(!labelIDMap.containsKey(labelName)){
	        	        	labelIDMap.put(labelName, ++labelID);
	        			}
		        		docLabelIDMap.put(docID, labelIDMap.get(labelName));
		        	}  
		        	
		            if(hasLabel)
		            	content = line.substring(line.indexOf('\t')+1);
		            else
		            	content = line;
		            StringTokenizer tokenizer = new StringTokenizer(TextProcessor.stemFromTextString(content));
		            while(tokenizer.hasMoreTokens()) {
		               term = tokenizer.nextToken();
		               if (wordIDMap.containsKey(term)){
		            	   wordID = wordIDMap.get(term);
		            	   if (docTermCountMap.containsKey(wordID)){
		            		   docTermCountMap.put(wordID, docTermCountMap.get(wordID)+1);
		            	   }
		            	   else{
		            		   docTermCountMap.put(wordID, 1);
		            	   }
		               }
		            }
		            
		            if(docTermCountMap.size() == 0){
		    			System.err.format("Document %d is empty!\n", docID);
		    			continue;
		    		}		      
		            
		            pw.printf("%d ", docTermCountMap.size());
		            for(int wordIdx: docTermCountMap.keySet()){
		        		pw.printf("%d:%d ", wordIdx - (1-TextProcessor.IdxStart), docTermCountMap.get(wordIdx));	
		            }
		            pw.println();
		            
		            docTermCountArray.add(docTermCountMap);	
	        	}
	        }
	        br.close();
	        pw.close();
		} catch (IOException e) {
			System.out.println("IO error for opening file: "+mergedFilePath);
		}

		System.out.println(System.getProperty("line.separator")+"LDA_Blei_Input data file written: "+LDAInputDataFilePath);
	}
	
	/**
	 * Directory variant of the one-pass LDA writer. docList and docIDMap get every .txt file, but
	 * only documents with at least one counted term reach docTermCountArray and the output, so
	 * those lists can be longer than the count array.
	 */
	public void generateLDA_Blei_InputDataFromDirectory(String dataDirPath, String LDAInputDataFilePath, boolean hasLabel){
		labelIDMap.clear();
		docList.clear();
		docIDMap.clear();
		docLabelIDMap.clear();
		clearDocTermCountArray();

		File dataFolder = new File(dataDirPath);
		if(!dataFolder.exists()){ 
			System.out.println("Directory: "+dataDirPath+" does not exist!");
			System.exit(1);
		}
		File[] listOfFiles = dataFolder.listFiles();
		String content="";
		String token="";
		String labelName="";
		
		int wordID=0;
		int docID=0; // index start for the Matlab sparse matrix
		int labelID = 0;
		
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(LDAInputDataFilePath));
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+LDAInputDataFilePath);
			return;
		}
		for (int i = 0; i < listOfFiles.length; i++) {	
		 if (listOfFiles[i].isFile() && listOfFiles[i].getName().endsWith(".txt")) {
			 docID++;
			 if(verbose)
				 System.out.println(docID);
			 System.out.println("File "+ listOfFiles[i].getName());
			 
			 docList.add(listOfFiles[i].getName());
			 docIDMap.put(listOfFiles[i].getName(), docID);
			 
			 String inputFilePath = listOfFiles[i].getPath();
			 try {
				content = TextProcessor.readFileAsString(inputFilePath);
				TreeMap<Integer, Integer> docTermCountMap = 
						new TreeMap<Integer, Integer>(new Utility.keyAscendComparator());
		        // An empty file adds nothing to docTermCountArray here, whereas
		        // buildDocTermCountMatrixFromDirectory adds an empty map for it.
		        if(content.length()>0){
		        	if(hasLabel){
		        		labelName = content.substring(0, content.indexOf('\t'));		        		
	        			if(!labelIDMap.containsKey(labelName)){
	        	        	labelIDMap.put(labelName, ++labelID);
	        			}
		        		docLabelIDMap.put(docID, labelIDMap.get(labelName));
		        	}  
		            if(hasLabel)
		            	content = content.substring(content.indexOf('\t')+1);
		            StringTokenizer tokenizer = new StringTokenizer(TextProcessor.stemFromTextString(content));
		            while(tokenizer.hasMoreTokens()) {
		               token = tokenizer.nextToken();
		               if (wordIDMap.containsKey(token)){
		            	   wordID = wordIDMap.get(token);
		            	   if (docTermCountMap.containsKey(wordID)){
		            		   docTermCountMap.put(wordID, docTermCountMap.get(wordID)+1);
		            	   }
		            	   else{
		            		   docTermCountMap.put(wordID, 1);
		            	   }
		               }
		            }		            

		            if(docTermCountMap.size() == 0){
		    			System.err.format("Document %d is empty!\n", docID);
		    			continue;
		    		}		      
		            
		            pw.printf("%d ", docTermCountMap.size());
		            for(int wordIdx: docTermCountMap.keySet()){
		        		pw.printf("%d:%d ", wordIdx - (1-TextProcessor.IdxStart), docTermCountMap.get(wordIdx));	
		            }
		            pw.println();
		            
		            docTermCountArray.add(docTermCountMap);
		        }
			 } catch (IOException e) {
				System.out.println("Can not read file: "+inputFilePath);
			}
		 }
		 else if (listOfFiles[i].isDirectory()) {
		     System.out.println("Directory " + listOfFiles[i].getName());
		 }
		}
		pw.close();
		System.out.println(System.getProperty("line.separator")+"LDA_Blei_Input data file written: "+LDAInputDataFilePath);
	}
	
	/**
	 * Numbers wordCnt's keys from 1 in its iteration order. buildWordList and buildIDTermMap walk
	 * the same key set, so while wordCnt is unchanged, wordList index i, ID i+1 and IDTermMap all
	 * name the same term.
	 */
	public void buildWordIDMap(){
		wordIDMap.clear();
		Iterator<String> iter = wordCnt.keySet().iterator();
		int termID = 0;
		while(iter.hasNext()){
			wordIDMap.put(iter.next(), ++termID);
		}	
	}
	
	public void buildWordList(){
		wordList.clear();
		Iterator<String> iter = wordCnt.keySet().iterator();
		while(iter.hasNext()){
			wordList.add(iter.next());
		}
	}
	
	public void buildIDTermMap(){
		IDTermMap.clear();
		Iterator<String> iter = wordCnt.keySet().iterator();
		int termID = 0;
		while(iter.hasNext()){
			IDTermMap.put(++termID, iter.next());
		}	
	}
	
	/**
	 * One term per line in wordList order, so line n holds term ID n when wordList was built
	 * alongside wordIDMap; loadVocabulary reads it back in that order.
	 */
	public void saveWordList(String outputFileName){
		PrintWriter pw;
		try {
			pw = new PrintWriter(new FileWriter(outputFileName));
			Iterator<String> iter = wordList.iterator();
			String term="";
			while(iter.hasNext()){
				term = iter.next();
				pw.println(term);
			}
			pw.close();
			System.out.println(System.getProperty("line.separator")+"Vocabulary file written: "+outputFileName);
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+outputFileName);
		}
	}
	
	/**
	 * Same as saveWordList(String), with the path built from a directory and a file name.
	 */
	@Deprecated
	public void saveWordList(String dirPath, String fileName){
		String outputFileName = dirPath+File.separator+fileName;
		PrintWriter pw;
		try {
			pw = new PrintWriter(new FileWriter(outputFileName));
			Iterator<String> iter = wordList.iterator();
			String term="";
			while(iter.hasNext()){
				term = iter.next();
				pw.println(term);
			}
			pw.close();
			System.out.println(System.getProperty("line.separator")+"Vocabulary file written: "+outputFileName);
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+outputFileName);
		}
	}
	
	/**
	 * Adds counts of stemmed, non-stop-word tokens from every non-blank line of the merged file to
	 * wordCnt, then re-sorts it by descending count. wordCnt is not cleared first, so calling this
	 * twice doubles every count. Stop words are reloaded in stemmed form because the tokens here
	 * are always stemmed.
	 */
	public void buildWordCnt(String mergedFilePath, boolean hasLabel){
		buildStemmedStopWordSet(); // the tokens below are always stemmed
		
		try {
			 BufferedReader br = new BufferedReader(new FileReader(mergedFilePath));
			 String line="";
			 String content="";
			 String token="";
	         while ((line = br.readLine()) != null) {	      
	        	if(line.length()>0){ 
		        	// With labels, a line without a tab gives indexOf -1 and so substring(0): the
		        	// whole line, label included, is counted.
		        	if(hasLabel)
		            	content = line.substring(line.indexOf('\t')+1);
		            else
		            	content = line;
		            StringTokenizer tokenizer = new StringTokenizer(TextProcessor.stemFromTextString(content));
		            while(tokenizer.hasMoreTokens()) {
		               token = tokenizer.nextToken();
		               if(stopWordSet.contains(token))
		            	   continue;
		               if (wordCnt.containsKey(token)){
		            	   wordCnt.put(token, wordCnt.get(token)+1);
		               }
		               else{
		            	   wordCnt.put(token, 1);
		               }
		            }
	        	}
	         }
	         br.close();
		} catch (IOException e) {
			System.out.println("Can not read file: "+mergedFilePath);
		}
		// The sorted result replaces the field, so later numbering by buildWordIDMap follows the
		// order in which the returned map iterates.
		wordCnt = (HashMap<String,Integer>)Utility.sortByValue(wordCnt, "descend");
	}
	
	/**
	 * List version of buildWordCnt; empty strings are skipped and counts add to whatever wordCnt
	 * already holds.
	 */
	public void buildWordCntFromStringArray(ArrayList<String> strArr, boolean hasLabel){
		buildStemmedStopWordSet(); // the tokens below are always stemmed
		
		Iterator<String> iter = strArr.iterator();
		
		String line="";
		String content="";
		String token="";
		
        while (iter.hasNext()) {
        	line = iter.next();
        	if(line.length()>0){ 
	        	if(hasLabel)
	            	content = line.substring(line.indexOf('\t')+1);
	            else
	            	content = line;
	            StringTokenizer tokenizer = new StringTokenizer(TextProcessor.stemFromTextString(content));
	            while(tokenizer.hasMoreTokens()) {
	               token = tokenizer.nextToken();
	               if(stopWordSet.contains(token))
	            	   continue;
	               if (wordCnt.containsKey(token)){
	            	   wordCnt.put(token, wordCnt.get(token)+1);
	               }
	               else{
	            	   wordCnt.put(token, 1);
	               }
	            }
        	}
        }
	
		wordCnt = (HashMap<String,Integer>)Utility.sortByValue(wordCnt, "descend");
	}
	
	/**
	 * Counts every .txt file in the directory line by line. With labels, every line drops its text
	 * up to its first tab, not only the first line, whereas the directory doc-term builders strip
	 * only the first tab of the whole file.
	 */
	public void buildWordCntFromDirectory(String dataFileDir, boolean hasLabel){
		buildStemmedStopWordSet(); // the tokens below are always stemmed
		
		File dataFolder = new File(dataFileDir);
		if(!dataFolder.exists()){ 
			System.out.println("Directory: "+dataFileDir+" does not exist!");
			System.exit(1);
		}
		File[] listOfFiles = dataFolder.listFiles();
		 
		String line="";
		String content="";
		String token="";
		for (int i = 0; i < listOfFiles.length; i++) {	
		 if (listOfFiles[i].isFile() && listOfFiles[i].getName().endsWith(".txt")) {
			 String inputFilePath = listOfFiles[i].getPath();
			 try {
				// A read error on one file is reported and the rest of the directory is still
				// counted.
				BufferedReader br = new BufferedReader(new FileReader(inputFilePath));
		         while ((line = br.readLine()) != null) {	      
		        	if(line.length()>0){ 
			        	if(hasLabel)
			            	content = line.substring(line.indexOf('\t')+1);
			            else
			            	content = line;
			            StringTokenizer tokenizer = new StringTokenizer(TextProcessor.stemFromTextString(content));
			            while(tokenizer.hasMoreTokens()) {
			               token = tokenizer.nextToken();
			               if(stopWordSet.contains(token))
			            	   continue;
			               if (wordCnt.containsKey(token)){
			            	   wordCnt.put(token, wordCnt.get(token)+1);
			               }
			               else{
			            	   wordCnt.put(token, 1);
			               }
			            }
		        	}
		         }
		         br.close();
			 } catch (IOException e) {
				System.out.println("Can not read file: "+inputFilePath);
			}
		 }
		 else if (listOfFiles[i].isDirectory()) {
		     System.out.println("Directory " + listOfFiles[i].getName());
		 }
		}
		wordCnt = (HashMap<String, Integer>) Utility.sortByValue(wordCnt, "descend");
	}

	/**
	 * Counts stemmed tokens from .txt files under dataDir/stemmedDataDirName with no stop-word
	 * filtering, adding to the existing wordCnt before re-sorting it.
	 */
	@Deprecated
	public void buildWordCnt(String dataDir, String stemmedDataDirName, boolean hasLabel){
		String stemmedFileDir = dataDir+File.separator+stemmedDataDirName;
		
		File stemmedFolder = new File(stemmedFileDir);
		if(!stemmedFolder.exists()){ 
			System.out.println("Directory: "+stemmedFileDir+" does not exist!");
			System.exit(1);
		}
		File[] listOfFiles = stemmedFolder.listFiles();
		 
		String line="";
		String content="";
		String token="";
		for (int i = 0; i < listOfFiles.length; i++) {	
		 if (listOfFiles[i].isFile() && listOfFiles[i].getName().endsWith(".txt")) {
			 System.out.println("File "+ listOfFiles[i].getName());			
			 String inputFilePath = listOfFiles[i].getPath();
			 try {
				BufferedReader br = new BufferedReader(new FileReader(inputFilePath));
		         while ((line = br.readLine()) != null) {	      
		        	if(line.length()>0){ 
			        	if(hasLabel)
			            	content = line.substring(line.indexOf('\t')+1);
			            else
			            	content = line;
			            StringTokenizer tokenizer = new StringTokenizer(TextProcessor.stemFromTextString(content));
			            while(tokenizer.hasMoreTokens()) {
			               token = tokenizer.nextToken();
			               if (wordCnt.containsKey(token)){
			            	   wordCnt.put(token, wordCnt.get(token)+1);
			               }
			               else{
			            	   wordCnt.put(token, 1);
			               }
			            }
		        	}
		         }
		         br.close();
			 } catch (IOException e) {
				System.out.println("Can not read file: "+inputFilePath);
			}
		 }
		 else if (listOfFiles[i].isDirectory()) {
		     System.out.println("Directory " + listOfFiles[i].getName());
		 }
		}
		wordCnt = (HashMap<String, Integer>) Utility.sortByValue(wordCnt, "descend");
	}
	
	/**
	 * Writes "term count" lines for wordCnt, in its iteration order, to dirPath/fileName.
	 */
	@Deprecated
	public void saveWordCnt(String dirPath, String fileName){
		String outputFileName = dirPath+File.separator+fileName;
		PrintWriter pw;
		try {
			pw = new PrintWriter(new FileWriter(outputFileName));
			String term;
			for(Iterator<String> iter = wordCnt.keySet().iterator(); iter.hasNext();){
				term = iter.next();
				pw.println(term+" "+wordCnt.get(term));	
			}
			pw.close();
			System.out.println(System.getProperty("line.separator")+"WordCnt file written: "+outputFileName);
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+outputFileName);
		}
	}
	
	/**
	 * Writes "term count" lines in wordCnt's iteration order: descending count after a wordCnt
	 * builder, first-seen order after processStringArray if wordCnt is still the original
	 * LinkedHashMap.
	 */
	public void saveWordCnt(String filePath){
		PrintWriter pw;
		try {
			pw = new PrintWriter(new FileWriter(filePath));	
			for(java.util.Map.Entry<String, Integer> entry: wordCnt.entrySet()){
				pw.println(entry.getKey()+" "+entry.getValue().toString());
			}
			pw.close();
			System.out.println(System.getProperty("line.separator")+"WordCnt file written: "+filePath);
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+filePath);
		}
	}
		
	/**
	 * Reads the file as UTF-8 and appends a tab after every line, so lines "a" and "b" give
	 * "a\tb\t". The result never holds line breaks, and an empty file gives "".
	 */
	public static String readTextFileIntoString(String filePath) throws IOException{
		BufferedReader br = new BufferedReader(new InputStreamReader(
								new FileInputStream(filePath), "UTF-8"));
		String line;
		StringBuilder sb = new StringBuilder(1024);
		while ((line = br.readLine()) != null) {
		  sb.append(line);
		  sb.append("\t");
		}
		br.close();
		return sb.toString();
	}
	
	/**
	 * Lowercases each letter run, stems it with Stemmer and rebuilds the text with single spaces
	 * between words. Newline, tab and space become one space, and a hyphen is kept unless the
	 * output is empty or ends in a space. Every other non-letter is dropped, so letter runs around
	 * it are appended back to back. Example: "Hello, World-wide\tweb" gives stem(hello) + " " +
	 * stem(world) + "-" + stem(wide) + " " + stem(web).
	 */
	public static String stemFromTextString(String inputString) {
		  char[] w = new char[501];
		  Stemmer s = new Stemmer();
		  // The appended space guarantees a non-letter after the last letter run, so the inner
		  // loop's charAt never reads past the end, and it makes the output end in a space that
		  // the final deleteCharAt removes.
		  String textString = inputString+" ";
		  int strTraverseIndex = 0;
		  int ch = 0x30;
		  StringBuilder stringbuilder = new StringBuilder();	  
		  while(strTraverseIndex < textString.length()){
			  ch = textString.charAt(strTraverseIndex); 
		      strTraverseIndex++;
			  
		      if (Character.isLetter((char)ch)) {
		    	  int j = 0;
			      while(true) {  
		            ch = Character.toLowerCase((char) ch);
		            w[j] = (char) ch;
		            // Only the first 500 letters of a run are kept: at j = 500 later letters
		            // overwrite w[500], which the add loop never reads.
		            if (j < 500) j++;
		            ch = textString.charAt(strTraverseIndex); 
		            strTraverseIndex++;
		            // The character that ended the run stays in ch and falls through to the
		            // separator checks below, so a space, tab or hyphen right after a word is not
		            // lost.
		            if (!Character.isLetter((char)ch)){
		              for (int c = 0; c< j; c++) s.add(w[c]);
		              s.stem();
		              stringbuilder.append(s.toString());
		              break;
		            }
		          }
		      }
		      
		      if(ch == '\n'){
		    	  if(stringbuilder.length()>0 && stringbuilder.charAt(stringbuilder.length()-1) != ' ')
		    		  stringbuilder.append(' ');
		      }
		      
		      if(ch == '\t'){
		    	  if(stringbuilder.length()>0 && stringbuilder.charAt(stringbuilder.length()-1) != ' ')
		    		  stringbuilder.append(' ');
		      }
		      
		      if(ch == ' '){
		    	  if(stringbuilder.length()>0 && stringbuilder.charAt(stringbuilder.length()-1) != ' ')
		    		  stringbuilder.append(' ');
		      }
		      
		      if(ch == '-'){ 
		    	  if(stringbuilder.length()>0 && stringbuilder.charAt(stringbuilder.length()-1) != ' ')
		    		  stringbuilder.append('-');
		      }
		  }
		  // A non-empty builder always ends in a space here, since the trailing space added to the
		  // input is processed after the last word, so deleting the last character removes exactly
		  // that space.
		  if(stringbuilder.length()>0) // delete the last ' ' for the string
			  stringbuilder.deleteCharAt(stringbuilder.length()-1);
		  return stringbuilder.toString();
	}
	
	/**
	 * Same rules as stemFromTextString, but reading the file byte by byte and treating each byte
	 * as a char, so a multi-byte UTF-8 letter is seen as separate Latin-1 characters. A missing
	 * file prints a message and yields an empty string; a read error yields what was built so far.
	 */
	public static String stemFromTextFile(String fileName) {
		  char[] w = new char[501];
		  Stemmer s = new Stemmer();
		  StringBuilder stringbuilder = new StringBuilder();
		  try {  
		    FileInputStream in = new FileInputStream(fileName);
		    try { while(true) {  
		          int ch = in.read();
		          if (Character.isLetter((char) ch)) {
		          int j = 0;
		          while(true) {  
		            ch = Character.toLowerCase((char) ch);
		            w[j] = (char) ch;
		            if (j < 500) j++;
		            ch = in.read();
		            // At end of file read returns -1; cast to char it is not a letter, so the run
		            // ends and the check below breaks the outer loop.
		            if (!Character.isLetter((char) ch)){
		              for (int c = 0; c< j; c++) s.add(w[c]);
		              s.stem();
		              stringbuilder.append(s.toString());
		              break;
		            }
		          }
		          }  
		          if (ch < 0) break;
          		  if(ch == '\n'){
			    	  if(stringbuilder.length()>0 && stringbuilder.charAt(stringbuilder.length()-1) != ' ')
			    		  stringbuilder.append(' ');
			      }
			      
			      if(ch == '\t'){
			    	  if(stringbuilder.length()>0 && stringbuilder.charAt(stringbuilder.length()-1) != ' ')
			    		  stringbuilder.append(' ');
			      }
			      
			      if(ch == ' '){
			    	  if(stringbuilder.length()>0 && stringbuilder.charAt(stringbuilder.length()-1) != ' ')
			    		  stringbuilder.append(' ');
			      }
			      
			      if(ch == '-'){
			    	  if(stringbuilder.length()>0 && stringbuilder.charAt(stringbuilder.length()-1) != ' ')
			    		  stringbuilder.append('-');
			      }
		        }
		    }
		    catch (IOException e) { System.out.println("error reading " + fileName); }
		    finally { try { in.close(); } catch (IOException ignored) { } }
		  }
		  catch (FileNotFoundException e) {
		    System.out.println("file " + fileName + " not found!");
		  }
		  // The last character is removed only when it is a space, because no trailing space is
		  // added to the input here.
		  if(stringbuilder.length()>0 && stringbuilder.charAt(stringbuilder.length()-1) == ' ') 
			  stringbuilder.deleteCharAt(stringbuilder.length()-1);
		  return stringbuilder.toString();
		}

	/**
	 * Reads the whole file into one byte array sized from File.length and decodes it with the
	 * platform default charset; line breaks stay in the text, unlike readTextFileIntoString.
	 */
	public static String readFileAsString(String filePath) throws IOException {
        byte[] buffer = new byte[(int)(new File(filePath).length())];
        BufferedInputStream f = null;
        try {
            f = new BufferedInputStream(new FileInputStream(filePath));
            f.read(buffer);
        } finally {
            if (f != null) try { f.close(); } catch (IOException ignored) { }
        }
        return new String(buffer);
    }

	/**
	 * Prefers the merged file when mergedFilePath names a regular file, else the data directory
	 * when dataDirName is set and the directory exists; with neither it only prints a message on
	 * stderr.
	 */
	public void run(){
		if(new File(mergedFilePath).isFile()){
			System.out.println(System.getProperty("line.separator")+"The merged text file is being processed...");
			processMergedFile();  
		}
		else if(dataDirName != null && dataDirName.length()>0 && new File(dataDirPath).isDirectory()){
			  System.out.println(System.getProperty("line.separator")+"The data directory is being processed...");
			  processDirectory();
		}
		else{
			System.err.printf("Sorry, no data source!");
		}
	}
	
	/**
	 * Order matters: wordCnt must be counted before the word list and IDs are built from it, and
	 * wordIDMap must exist before buildDocTermCountMatrix, which counts only known terms.
	 * IDTermMap is not rebuilt on this path, so showTopics would need buildIDTermMap first.
	 */
	public void processMergedFile(){
		buildWordCnt(mergedFilePath, hasLabel);
		String wordCntFilePath = workSpacePath+File.separator+"WordCnt.txt";
		saveWordCnt(wordCntFilePath);
		
		buildWordList();
		String wordListFilePath = workSpacePath+File.separator+"WordList.txt";
		saveWordList(wordListFilePath);
		buildWordIDMap();
		
		buildDocTermCountMatrix(mergedFilePath, hasLabel);
		String docTermCountFilePath = workSpacePath+File.separator+"DocTermCount.txt";
		saveDocTermCountMatrix(docTermCountFilePath);
		
		String LDAInputDataFilePath = workSpacePath+File.separator+"LDAInputData.txt";
		generateLDA_Blei_InputData(LDAInputDataFilePath);
		
		if(hasLabel){
			String labelIDMapFilePath = workSpacePath+File.separator+"LabelIDMap.txt";
			saveLabelIDMap(labelIDMapFilePath);
			
			String labelFilePath = workSpacePath+File.separator+"GroundTruth.txt";
			saveGroundTruth(labelFilePath);		
		}
	}
	
	/**
	 * Same order as processMergedFile, for a directory, plus DocList.txt, whose line n is docID n.
	 */
	public void processDirectory(){  
		buildWordCntFromDirectory(dataDirPath, hasLabel);
		String wordCntFilePath = workSpacePath+File.separator+"WordCnt.txt";
		saveWordCnt(wordCntFilePath);
		
		buildWordList();
		String wordListFilePath = workSpacePath+File.separator+"WordList.txt";
		saveWordList(wordListFilePath);
		buildWordIDMap();
		
		buildDocTermCountMatrixFromDirectory(dataDirPath, hasLabel);
		String docTermCountFilePath = workSpacePath+File.separator+"DocTermCount.txt";
		saveDocTermCountMatrix(docTermCountFilePath);
		
		String docListFilePath = workSpacePath+File.separator+"DocList.txt";
		saveDocList(docListFilePath);

		String LDAInputDataFilePath = workSpacePath+File.separator+"LDAInputData.txt";
		generateLDA_Blei_InputData(LDAInputDataFilePath);
		
		if(hasLabel){
			String labelIDMapFilePath = workSpacePath+File.separator+"LabelIDMap.txt";
			saveLabelIDMap(labelIDMapFilePath);
			
			String labelFilePath = workSpacePath+File.separator+"GroundTruth.txt";
			saveGroundTruth(labelFilePath);		
		}
	}
	
	/**
	 * Prints each line of a class resource to standard output; a missing resource ends in an
	 * exception whose stack trace is printed.
	 */
	public void readTextFromJar(String filePath){
        InputStream is = null;
        BufferedReader br;

        try {
            is = getClass().getResourceAsStream(filePath);
            br = new BufferedReader(new InputStreamReader(is));
            String thisLine;
            while ((thisLine = br.readLine()) != null) {
                System.out.println(thisLine);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }	
	}

	/**
	 * Runs the sampler on a Corpus's term-ID arrays with nTerm as the vocabulary size, then prints
	 * only the shapes of theta (documents by topics) and phi (topics by terms).
	 */
	@Deprecated
	public static void runLDAGibbsSampler(Corpus corpus, LDAOptions ldaOptions){		
		double alpha = ldaOptions.alpha;
		double beta = ldaOptions.beta;
		int[][] documents = corpus.getDocuments();
		int V = corpus.nTerm;
		int K = ldaOptions.nTopic;
		System.out.println("Latent Dirichlet Allocation using Gibbs Sampling.");
	    LdaGibbsSampler lda = new LdaGibbsSampler(documents, V);
	    lda.configure(ldaOptions);
	    lda.gibbs(K, alpha, beta);
	    double[][] theta = lda.getTheta();
	    double[][] phi = lda.getPhi();
	    
	    System.out.println(System.getProperty("line.separator")+"theta: "+theta.length+" x "+theta[0].length+" matrix");
	    System.out.println(System.getProperty("line.separator")+"phi: "+phi.length+" x "+phi[0].length+" matrix");	    
	}
	
	/**
	 * Each inner map is emptied before the list is cleared, so any reference to one of these maps
	 * taken earlier also sees it empty.
	 */
	public void clearDocTermCountArray(){
		if(docTermCountArray.size() == 0)
			return;
		Iterator<TreeMap<Integer, Integer>> iter = docTermCountArray.iterator();
		while(iter.hasNext()){
			iter.next().clear();
		}
		docTermCountArray.clear();
	}
	
	/**
	 * Rebuilds docTermCountArray from a triples file, one map per docID. Lines must be grouped by
	 * docID in ascending order, and gaps in docIDs become empty maps so list index i stays docID
	 * i+1. A line that does not match prints the expected format and exits with status 0; a
	 * non-integer count stops loading with a stack trace and drops the document being built.
	 */
	public void loadDocTermCountArray(String docTermCountFilePath){
		clearDocTermCountArray();
		
		Pattern pattern = null;
		BufferedReader br=null;
		Matcher matcher = null;
		TreeMap<Integer, Integer> docTermCountMap = null;
		int docID_old = 0;
		int docID = 0;
		int termID = 0;
		int count = 0;
		int nDoc = 0;
		int nTerm = 0;
		
		// Accepts both "(3, 17): 2" and "3 17 2": parentheses, comma and colon are optional, and a
		// single space precedes the second and the third number.
		pattern = Pattern.compile("[(]?([\\d]+)[,]? ([\\d]+)[)]?[:]? ([-\\d.]+)");
		
		try {
			br = new BufferedReader(new FileReader(docTermCountFilePath));
		} catch (FileNotFoundException e) {
			System.out.println("Cannot open file: "+docTermCountFilePath);
			e.printStackTrace();
			System.exit(1);
		}
		String line="";
		
		try {
			while ((line = br.readLine()) != null){			      
				matcher = pattern.matcher(line);
				
				if(!matcher.find()){
					System.out.println("Data format for the docTermCountFile should be: (docID, termID): count");
					System.exit(0);
				}

				docID = Integer.parseInt(matcher.group(1));
					
				// A docID seen earlier but not on the previous line starts a new map appended at
				// the end, so out-of-order input breaks the index-to-docID match.
				if(docID!=docID_old){
						if(nDoc>0){
							docTermCountArray.add(docTermCountMap);
							
							if(nTerm<docTermCountMap.lastKey())
								nTerm = docTermCountMap.lastKey();
							System.out.println("DocID: "+docID_old+", nUniqueTerms: "+docTermCountMap.size());
							// Fills gaps after a finished document: docs 1 then 4 add empty maps
							// for 2 and 3, and nDoc reaches 3 before doc 4 starts.
							for(int i=docID_old+1; i<docID; i++){
								docTermCountArray.add(new TreeMap<Integer, Integer>(new Utility.keyAscendComparator()));
								System.err.println("DocID: "+ ++nDoc+", Empty");
							}
						}
						// Fills leading gaps before the first document: a first line for doc 3
						// adds empty maps for 1 and 2. Once the loop above has run, nDoc has
						// caught up and this finds nothing to fill.
						for(int i=nDoc+1; i<docID; i++){
							docTermCountArray.add(new TreeMap<Integer, Integer>(new Utility.keyAscendComparator()));
							System.err.println("DocID: "+ ++nDoc+", Empty");
						}
						
						nDoc++;
						docTermCountMap = new TreeMap<Integer, Integer>(new Utility.keyAscendComparator());
				}
				
				termID = Integer.parseInt(matcher.group(2));
				count = Integer.parseInt(matcher.group(3));
				docTermCountMap.put(termID, count);

				docID_old=docID;
			}
			// Adds the last document, which the loop adds only when a new docID appears; an empty
			// file leaves the map null and the list empty.
			if(docTermCountMap != null){
				docTermCountArray.add(docTermCountMap);
				System.out.println("DocID: "+docID_old+", nUniqueTerms: "+docTermCountMap.size());
			}		
			br.close();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the greatest last key among the non-empty maps, or 0 when there are none; with keys
	 * kept in ascending order that is the highest term ID in use. Example: maps {1:2, 4:1} and
	 * {2:3} give 4.
	 */
	public int getNTerm(){
		int nTerm = 0;
		int lastKey = 0;
		for(TreeMap<Integer, Integer> feature: docTermCountArray){
			if(!feature.isEmpty()){
				if(nTerm < (lastKey = feature.lastKey()))
					nTerm = lastKey;
			}
		}
		return nTerm;
	}
	
	/**
	 * Counts every map in docTermCountArray, empty ones included; which documents got a map
	 * depends on the builder that filled it.
	 */
	public int getNDoc(){
		return docTermCountArray.size();
	}
	
	/**
	 * Prints theta as documents by topics and phi as topics by terms. The column headers show each
	 * index modulo 10, so column 12 is headed "2". Both matrices need at least one row, since the
	 * headers read theta[0] and phi[0].
	 */
	public static void showLDAResult(LdaGibbsSampler lda){
		double[][] theta = lda.getTheta();
		double[][] phi = lda.getPhi();
		double alpha = lda.alpha;
		double beta = lda.beta;
		
		System.out.println();
		System.out.println();
		System.out.println("Document--Topic Associations, Theta[d][k] (alpha="+alpha+")");
		System.out.print("d\\k\t");

		for(int m=0; m<theta[0].length; m++){
			System.out.print("   "+m%10+"    ");
		}
		System.out.println();
		for(int m=0; m<theta.length; m++){
			System.out.print(m+"\t");
			for(int k=0; k<theta[m].length; k++){
				System.out.print(LdaGibbsSampler.shadeDouble(theta[m][k], 1.0) + " ");
			}
			System.out.println();
		}
		
		System.out.println();
		System.out.println("Topic--Term Associations, Phi[k][w] (beta="+beta+")");
		System.out.print("k\\w\t");
		for(int w=0; w<phi[0].length; w++){
			System.out.print("   "+w%10+"    ");
		}
		System.out.println();
		for(int k=0; k<phi.length; k++){
			System.out.print(k+"\t");
			for(int w=0; w<phi[k].length; w++){
				System.out.print(LdaGibbsSampler.shadeDouble(phi[k][w], 1.0) + " ");
			}
			System.out.println();
		}
	}
	
	/**
	 * Normalizes each string before storing it: "'re" and "'RE" become " are" and " ARE", and "'s"
	 * is deleted. Without stemming, every non-word character other than whitespace and hyphen then
	 * becomes a space, so "rock'n'roll's" becomes "rock n roll". With stemming that step is left
	 * to stemFromTextString, which drops such characters itself.
	 */
	@Deprecated
	public void buildDocStringArrayFromStringArray(ArrayList<String> strings){
		docStringArray.clear();
		Iterator<String> iter = strings.iterator();		
		String content="";
        while (iter.hasNext()) {
        	content = iter.next();
			if(this.doesStem)
				docStringArray.add(content.replace("'re", " are").replace("'RE"," ARE").replace("'s",""));
			else
				docStringArray.add(content.replace("'re", " are").replace("'RE"," ARE").replace("'s","")
						.replaceAll("[\\W&&[^\\s-]]", " "));
        }	
	}
	
	/**
	 * Loads the merged file into docStringArray, one line per document, skipping empty lines and,
	 * for labeled data, lines with only whitespace after the label. numLine counts every file
	 * line, so stderr messages give file line numbers while docStringArray positions count only
	 * kept lines.
	 */
	public void buildDocStringArrayFromMergedFile(){
		docStringArray.clear();
		String line="";
		int numLine=0;
		try {
			 BufferedReader br = new BufferedReader(new FileReader(mergedFilePath));
	         while ((line = br.readLine()) != null) {
	        	++numLine; 
	        	// substring(indexOf("\t")) starts at the tab itself, which trim removes. A labeled
	        	// line without a tab makes indexOf -1 and substring throw
	        	// StringIndexOutOfBoundsException.
	        	if(line.isEmpty() || (this.hasLabel && line.substring(line.indexOf("\t")).trim().isEmpty())){
	        		System.err.format("Empty content in line %d\n",numLine);
	        		continue;
	        	} 
	        	else{ 
	        		docStringArray.add(line);
	    		}
	         }
	        br.close();
		} catch (IOException e) {
			System.out.println("IO error for opening file: "+mergedFilePath);
		}
	}

	/**
	 * Loads every entry accepted by FileOrDirFilter for ext, reading each file with
	 * readTextFileIntoString into one tab-joined string. Unreadable and empty files are skipped
	 * before a docID is taken, so docList index i, docStringArray index i and docID i+1 always
	 * name the same file.
	 */
	public void buildDocStringArrayFromDirectory(){
		docStringArray.clear();
		docList.clear();
		docIDMap.clear();
		
		File dataFolder = new File(dataDirPath);
		if(!dataFolder.exists()){ 
			System.out.println("Directory: "+dataDirPath+" does not exist!");
			System.exit(1);
		}
		
		int docID = 0; // index start for the Matlab sparse matrix
		String content = "";
		File[] listOfFiles = dataFolder.listFiles(new FileOrDirFilter(this.ext));
		for (int i = 0; i < listOfFiles.length; i++) {
		 if (listOfFiles[i].isFile()) {
			 System.out.println("Processing file "+ listOfFiles[i].getName());
			 String inputFilePath = listOfFiles[i].getPath();
			 try {
				content = TextProcessor.readTextFileIntoString(inputFilePath);
			} catch (IOException e) {
				System.out.println("Cannot read file: "+inputFilePath);
				continue;
			}
			
        	// Non-empty content always holds a tab, since readTextFileIntoString adds one after
        	// each line, so this substring cannot fail. A file holding only a label line, such as
        	// "sport", reads as "sport\t" and counts as empty.
        	if(content.isEmpty() || (this.hasLabel && content.substring(content.indexOf("\t")).trim().isEmpty())){
        		System.err.format("Empty file: %s\n",listOfFiles[i].getName());
        		continue;
        	}  	
        	else{
        		docID++;
        		if(this.verbose)
        			System.out.println(docID);

    			docList.add(listOfFiles[i].getName());
    			docIDMap.put(listOfFiles[i].getName(), docID);
    			docStringArray.add(content);
    		}
		 }
		 else if (listOfFiles[i].isDirectory()) {
		     System.out.println("Directory " + listOfFiles[i].getName());
		 }
		}
	}

	/**
	 * Picks the source as run() does: a regular file at mergedFilePath wins, otherwise dataDirPath
	 * if dataDirName is non-empty and names a directory; with neither it exits with status 1.
	 * Example: workSpacePath "ws", mergedFileName "" and dataDirName "docs" make mergedFilePath
	 * "ws/" where the separator is "/", which is not a file, so the directory is used.
	 */
	public void buildDocStringArray(){
		System.out.println("Building the string array for the input text data...");
		if(new File(mergedFilePath).isFile()){
			System.out.println(System.getProperty("line.separator")+"processing the merged text file: "
					+this.mergedFilePath+"...");
			buildDocStringArrayFromMergedFile(); 
		}
		else if(dataDirName.isEmpty() == false && new File(dataDirPath).isDirectory()){
			System.out.println(System.getProperty("line.separator")+"processing the data directory: "
					+this.dataDirPath+"...");
			buildDocStringArrayFromDirectory();
		}
		else{
			System.err.printf("Sorry, no data source!");
			System.exit(1);
		}
	}
	
	/**
	 * Builds the whole model from scratch: it clears label maps, vocabulary and counts, reloads
	 * stop words with the current doesStem, and gives every string a docID and a map, even an
	 * empty one, so docTermCountArray and, with labels, docLabelIDs stay parallel to strArray.
	 * Example: "cat dog" and "dog bird" give cat 1, dog 2, bird 3, maps {1:1, 2:1} and {2:1, 3:1},
	 * and a wordCnt of 2 for dog.
	 */
	public void processStringArray(ArrayList<String> strArray){
		System.out.println();
		System.out.println("Processing the string array...");

		this.labelIDMap.clear();
		IDLabelMap.clear();
		docLabelIDMap.clear();
		docLabelIDs.clear();
		wordCnt.clear();
		wordIDMap.clear();
		wordList.clear();
		IDTermMap.clear();
		clearDocTermCountArray();
		
		buildStopWordSet(); // initialize the stop word set
		
		Iterator<String> iter = strArray.iterator();
		
		String line="";
		String content="";
		String term="";
		String labelName="";
		
		int wordID=0;
		int docID=0; // index start for the Matlab sparse matrix
		int labelID = 0;
		
        while (iter.hasNext()) {
        	line = iter.next();
        	TreeMap<Integer, Integer> docTermCountMap = 
        			new TreeMap<Integer, Integer>(new Utility.keyAscendComparator());
	        	docID++;
	        	if(verbose)
	        		System.out.println(docID);
	        	if(hasLabel){
	        		// An empty labeled string gets the label " ", which becomes its own label ID;
	        		// a non-empty string without a tab makes substring(0, -1) throw.
	        		labelName = (line.isEmpty()) ? " ": line.substring(0,line.indexOf('\t'));		        		
        			if(!labelIDMap.containsKey(labelName)){
        	        	labelIDMap.put(labelName, ++labelID);
        	        	IDLabelMap.put(labelID, labelName);
        			}
	        		docLabelIDMap.put(docID, labelIDMap.get(labelName));
	        		docLabelIDs.add(labelIDMap.get(labelName));
	        	} 
	        	
	            if(hasLabel)
	            	content = line.substring(line.indexOf('\t')+1);
	            else
	            	content = line;
	            
				// Contractions are expanded in both branches. Without stemming, punctuation other
				// than hyphens turns into spaces and lowercasing follows, matching how
				// buildStopWordSet lowercases stop words. With stemming, stemFromTextString
				// lowercases and drops punctuation itself.
				if(this.doesStem)
	            	content = content.replace("'re", " are").replace("'RE"," ARE").replace("'s","");	
				else
					content = content.replace("'re", " are").replace("'RE"," ARE").replace("'s","")
									.replaceAll("[\\W&&[^\\s-]]", " ");
	            
	            if(this.doesStem)
	            	content = stemFromTextString(content);
	            else
	    			content = content.toLowerCase();
	            
	            StringTokenizer tokenizer = new StringTokenizer(content);
	            while(tokenizer.hasMoreTokens()) {
	               term = tokenizer.nextToken();
	               // Stop words are dropped before numbering, so they never get a term ID.
	               if(stopWordSet.contains(term))
	            	   continue;
	               
	               // if the term is already in the vocabulary
	               if (wordIDMap.containsKey(term)){
	            	   wordID = wordIDMap.get(term);
	            	   wordCnt.put(term, wordCnt.get(term)+1);
	               }
	               else{ // if the term is new
	            	   // IDs stay dense from 1 because only this branch adds to wordIDMap.
	            	   // wordList.get(id - 1), IDTermMap and wordCnt are updated in the same step
	            	   // and so always agree.
	            	   wordID = wordIDMap.size()+1;
	            	   wordIDMap.put(term, wordID);
	            	   wordCnt.put(term, 1);
	            	   wordList.add(term);
	            	   IDTermMap.put(wordID, term);
	               }
	               
	               if (docTermCountMap.containsKey(wordID)){
	            	   docTermCountMap.put(wordID, docTermCountMap.get(wordID)+1);
	               }
	               else{
	            	   docTermCountMap.put(wordID, 1);
	               }
	            }
	          
	            docTermCountArray.add(docTermCountMap);	
        }
	}
	
	/**
	 * Loads raw documents from the configured source, then builds the full model from them.
	 */
	public void process(){
		buildDocStringArray();
		processStringArray(this.docStringArray);
	}
	
	/**
	 * Writes every output file into workSpacePath, under fixed names, from the current model.
	 * DocList.txt is written whenever dataDirName is non-empty, from whatever the last directory
	 * load left in docList. The label files are written only when hasLabel is set.
	 */
	public void SaveResults(){	
		String wordCntFilePath = workSpacePath+File.separator+"WordCnt.txt";
		saveWordCnt(wordCntFilePath);
		
		String wordListFilePath = workSpacePath+File.separator+"WordList.txt";
		saveWordList(wordListFilePath);
		
		String docTermCountFilePath = workSpacePath+File.separator+"DocTermCount.txt";
		saveDocTermCountMatrix(docTermCountFilePath);
		
		String LDAInputDataFilePath = workSpacePath+File.separator+"LDAInputData.txt";
		generateLDA_Blei_InputData(LDAInputDataFilePath);
		
		String LIBLINEARInputDataFilePath = workSpacePath+File.separator+"LIBLINEARInputData.txt";
		generateLIBSVMTrainingDataFile(LIBLINEARInputDataFilePath);
		
		if(!dataDirName.isEmpty()){
			String docListFilePath = workSpacePath+File.separator+"DocList.txt";
			saveDocList(docListFilePath);
		}
		
		if(hasLabel){
			String labelIDMapFilePath = workSpacePath+File.separator+"LabelIDMap.txt";
			saveLabelIDMap(labelIDMapFilePath);

			String labelFilePath = workSpacePath+File.separator+"GroundTruth.txt";
			saveGroundTruth(labelFilePath);		
		}
	}

	/**
	 * For each row of phi (one topic over all terms), sorts term indices by descending weight and
	 * prints the first nTopTerm, mapping column j to IDTermMap.get(j + 1) because term IDs start
	 * at 1. Example: row [0.1, 0.5, 0.4] with nTopTerm 2 picks columns 1 and 2, the terms with IDs
	 * 2 and 3. Arrays.sort on objects is stable, so equal weights keep lower columns first. An
	 * nTopTerm above the term count throws ArrayIndexOutOfBoundsException.
	 */
	public static void showTopics(double[][] phi, TreeMap<Integer, String> IDTermMap, int nTopTerm){
		int K = phi.length; // topic number
		int V = phi[0].length; // term number
	    Vector<ArrayList<String>> topTermLists = new Vector<ArrayList<String>>();
	    
	    for(int k=0; k<K;k++){
	    	final double[] topicVector = phi[k];
        	Integer[] idxVector = new Integer[V];
        	for(int i=0; i<V; i++){
        		idxVector[i] = i; 
        	}
	    	
			Arrays.sort(idxVector, new Comparator<Integer>() { 
				@Override
				public int compare(final Integer o1, final Integer o2) {
					// The arguments are swapped relative to the usual order, which makes the sort
					// descending.
					return  Double.compare(topicVector[o2], topicVector[o1]);
				}
	    	});
			
	    	topTermLists.add(new ArrayList<String>());
			for(int j=0;j<nTopTerm;j++){
				topTermLists.get(k).add(IDTermMap.get(idxVector[j]+1));
			}
	    }    
	    
		System.out.println();
		for(int k=0; k<K;k++){
			System.out.format("Topic %d: ", k+1);
            for(Iterator<String> iter = topTermLists.get(k).iterator(); iter.hasNext();){
                System.out.print(iter.next() + " ");	
            }
            System.out.println();
	    }
	}
	
	/**
	 * Same ranking as showTopics, written as "Topic k: term term ..." lines with topics numbered
	 * from 1.
	 */
	public static void saveTopics(double[][] phi, TreeMap<Integer, String> IDTermMap, int nTopTerm, String filePath){
		int K = phi.length; // topic number
		int V = phi[0].length; // term number
	    Vector<ArrayList<String>> topTermLists = new Vector<ArrayList<String>>();
	    
	    for(int k=0; k<K;k++){
	    	final double[] topicVector = phi[k];
        	Integer[] idxVector = new Integer[V];
        	for(int i=0; i<V; i++){
        		idxVector[i] = i; 
        	}
	    	
			Arrays.sort(idxVector, new Comparator<Integer>() { 
				@Override
				public int compare(final Integer o1, final Integer o2) {
					return  Double.compare(topicVector[o2], topicVector[o1]);
				}
	    	});
			
	    	topTermLists.add(new ArrayList<String>());
			for(int j=0;j<nTopTerm;j++){
				topTermLists.get(k).add(IDTermMap.get(idxVector[j]+1));
			}
	    }    
	    
		PrintWriter pw;
		try {
			pw = new PrintWriter(new FileWriter(filePath));
			for(int k=0; k<K;k++){
				pw.format("Topic %d: ", k+1);
	            for(Iterator<String> iter = topTermLists.get(k).iterator(); iter.hasNext();){
	                pw.print(iter.next() + " ");	
	            }
	            pw.println();
		    }
			pw.close();
			System.out.println(System.getProperty("line.separator")+"Topics saved in "+filePath);
		} catch (IOException e) {
			System.out.println("IO error for creating file: "+filePath);
		}
	}
	
	/**
	 * One line per document: its label ID, then "termID:count" pairs in the map's key order, using
	 * the raw 1-based term IDs without the LDA shift. Labels come from docLabelIDs in the same
	 * order; once it runs out, or when it is empty for unlabeled data, the label is 0. Example:
	 * label 2 and map {1:3, 5:1} give "2 1:3 5:1 " with a trailing space.
	 */
	public static ArrayList<String> generateLIBSVMTrainingDataStringArray
		(ArrayList<TreeMap<Integer, Integer>> docTermCountArray, ArrayList<Integer> docLabelIDs){
		ArrayList<String> LIBLINEARInputStringArray = new ArrayList<String>();
		StringBuilder sb = new StringBuilder(100);
		Iterator<TreeMap<Integer,Integer>> docIter = docTermCountArray.iterator();
		Iterator<Integer> labelIDIter = docLabelIDs.iterator();
		int labelID;
		while(docIter.hasNext()){
			sb.setLength(0);
			if(labelIDIter.hasNext())
				labelID = labelIDIter.next();
			else
				labelID = 0;
			sb.append(String.format("%d ", labelID));
			
			for(Map.Entry<Integer, Integer> entry: docIter.next().entrySet()){
				sb.append(String.format("%d:%d ", entry.getKey(), entry.getValue()));
			}
			LIBLINEARInputStringArray.add(sb.toString());
		}
		return LIBLINEARInputStringArray;
	}
	
	public ArrayList<String> generateLIBSVMTrainingDataStringArray()
		{ return generateLIBSVMTrainingDataStringArray(this.docTermCountArray, this.docLabelIDs); }	
	
	/**
	 * Writes the lines built from the instance's counts and labels, one per document, to the given
	 * path.
	 */
	public void generateLIBSVMTrainingDataFile(String outputFilePath){
		saveStringArray(generateLIBSVMTrainingDataStringArray(), outputFilePath);	
		System.out.println();
		System.out.println("LIBLINEAR input data file written: "+outputFilePath);
	}
	
	/**
	 * If the file cannot be created, prints the stack trace and writes nothing.
	 */
	public static void saveStringArray(ArrayList<String> stringArray, String outputFilePath){
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(outputFilePath));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Iterator<String> iter = stringArray.iterator();
		while(iter.hasNext()){
			pw.println(iter.next());
		}
		pw.close();
	}
	
	/**
	 * Unboxes docLabelIDs into an array in document order; the array is empty when no labels were
	 * read.
	 */
	public int[] getLabelIDs(){
		int n = docLabelIDs.size();
		int[] labelIDs = new int[n];
		Iterator<Integer> iter = docLabelIDs.iterator();
		int idx = 0;
		while(iter.hasNext())
			labelIDs[idx++] = iter.next();
		return labelIDs;
	}

	/**
	 * Parses "-flag value" pairs, builds Options, runs the document pipeline and writes the
	 * results, then mines topics if asked. Defaults differ from the constructors: stemming is on
	 * and the method is L1NMF.
	 */
	private static void run(String[] args){	
		long start = System.currentTimeMillis();

		String workSpacePath="";
		String mergedFileName="";
		String dataDirName="";
		String ext = "";
		boolean hasLabel=false;
		boolean verbose=false;
		boolean doesStem=true;
		
		String method = "L1NMF";
		int nTopic = 10;
		int maxIter = 2500;
		
		int burnIn = 1500;
		int thinInterval = 200;
		int sampleLag = 10;
		
		int nTopTerm = 10; // show topTerms
		boolean doTopicMining = false;
		String topicFileName = "Topics.txt";
		
		String attribute="";
		String value="";
		
		if(args.length == 0){
			showUsage();
			System.exit(1);
		}
		
		// A bare argument where a flag is expected ends parsing silently. A flag at the end with
		// no value, or a value starting with "-", prints usage and exits, so negative numbers
		// cannot be passed. Example: "-nTopic 20 -method LDA" reads the value of nTopic at i = 1
		// and of method at i = 3.
		for(int i=0; i<args.length;){
			if(args[i].charAt(0)=='-')
				i++;
			else
				break;
			if(i>=args.length){
				showUsage();
				System.exit(1);
			}
			
			attribute = args[i-1];
			value = args[i];
			if(value.startsWith("-")){
				showUsage();
				System.exit(1);
			}
			
			// Unknown flags fall through every test and are ignored. Boolean.parseBoolean gives
			// true only for "true" in any case, so a value such as "yes" sets false.
			if(attribute.equals("-method"))
				method = value;
			else if(attribute.equals("-hasLabel"))
				hasLabel = Boolean.parseBoolean(value);
			else if(attribute.equals("-verbose"))
				verbose = Boolean.parseBoolean(value);
			else if(attribute.equals("-doesStem"))
				doesStem = Boolean.parseBoolean(value);
			else if(attribute.equals("-nTopic"))
				nTopic = Integer.parseInt(value);
			else if(attribute.equals("-maxIter"))
				maxIter = Integer.parseInt(value);
			else if(attribute.equals("-burnIn"))
				burnIn = Integer.parseInt(value);
			else if(attribute.equals("-thinInterval"))
				thinInterval = Integer.parseInt(value);
			else if(attribute.equals("-sampleLag"))
				sampleLag = Integer.parseInt(value);
			else if(attribute.equals("-nTopTerm"))
				nTopTerm = Integer.parseInt(value);
			else if(attribute.equals("-doTopicMining"))
				doTopicMining = Boolean.parseBoolean(value);
			else if(attribute.equals("-workSpacePath"))
				workSpacePath = value;
			else if(attribute.equals("-mergedFileName"))
				mergedFileName = value;
			else if(attribute.equals("-dataDirName"))
				dataDirName = value;
			else if(attribute.equals("-ext"))
				ext = value;
			else if(attribute.equals("-topicFileName"))
				topicFileName = value;
			
			i++;
		}
	
		// Only the document-processing settings go into Options; the topic-mining settings stay
		// local and go to the LDA, k-means and L1NMF options below.
		Options options = new Options();
		options.workSpacePath = workSpacePath;
		options.mergedFileName = mergedFileName;
		options.dataDirName = dataDirName;
		options.ext = ext;
		options.hasLabel = hasLabel;
		options.verbose = verbose;
		options.doesStem = doesStem;
		options.nTopTerm = nTopTerm;

		TextProcessor textProcessor = new TextProcessor(options);
		// These calls must run in this order: processStringArray reads docStringArray, and
		// SaveResults and topic mining read the maps it fills.
		textProcessor.buildDocStringArray();
		textProcessor.processStringArray(textProcessor.docStringArray);
		textProcessor.SaveResults();

		if(doTopicMining){
			if(method.equals("LDA")){
				LDAOptions ldaOptions = new LDAOptions();
				ldaOptions.nTopic = nTopic;
				ldaOptions.iterations = maxIter;
				ldaOptions.burnIn = burnIn;
				ldaOptions.thinInterval = thinInterval;
				ldaOptions.sampleLag = sampleLag;
				// Example: nTopic 10 gives alpha 5.0, and 4000 terms give beta 0.05; with no
				// terms, 200.0 / 0 is double division and yields Infinity.
				ldaOptions.alpha = 50.0/ldaOptions.nTopic;
				ldaOptions.beta = 200.0/textProcessor.getNTerm();
				
				LdaGibbsSampler lda = new LdaGibbsSampler(ldaOptions);
				lda.readCorpusFromDocTermCountArray(textProcessor.docTermCountArray);
				lda.run();
				
				double[][] theta = lda.getTheta();
				double[][] phi = lda.getPhi();
				
				System.out.println(System.getProperty("line.separator")+"theta: "+theta.length+" x "+theta[0].length+" matrix");
				System.out.println(System.getProperty("line.separator")+"phi: "+phi.length+" x "+phi[0].length+" matrix");	    
				
				TextProcessor.showTopics(phi, textProcessor.IDTermMap, options.nTopTerm);
				String topicFilePath = workSpacePath+File.separator+topicFileName;
				TextProcessor.saveTopics(phi, textProcessor.IDTermMap, options.nTopTerm, topicFilePath);
			}
			else if(method.equals("L1NMF")){
				RealMatrix dataMatrix = null;
				System.out.println("\nLoading docTermCountMatrix...\n");
				// The counts become a matrix, then get TF-IDF weighting and column normalization
				// from the Matlab helper class.
				dataMatrix = Data.docTermCountArray2Matrix(textProcessor.docTermCountArray);
				System.out.println("Calculating normalized TFIDF feature matrix...\n");
				dataMatrix = Matlab.normalizeByColumns(Matlab.getTFIDF(dataMatrix));
				
				System.out.println("Initializing L1NMF (run Kmeans)...\n");
				// K-means uses the same cluster count and iteration cap as L1NMF, and its
				// indicator matrix G0 is the start passed to l1nmf.initialize.
				KMeansOptions kMeansOptions = new KMeansOptions();
				kMeansOptions.nClus = nTopic;
				kMeansOptions.maxIter = maxIter;
				kMeansOptions.verbose = true;
				KMeans kMeans = new KMeans(kMeansOptions);
				kMeans.feedData(dataMatrix);
				kMeans.initialize(null);
				kMeans.clustering();
				RealMatrix G0 = kMeans.getIndicatorMatrix();
				
				System.out.println("\nRunning L1NMF...\n");
				tm.options.Options tmOptions = new tm.options.Options();
				tmOptions.gamma = 1e-4;
				tmOptions.mu = 0.1;
				tmOptions.maxIter = maxIter;
				tmOptions.verbose = true;
				tmOptions.calc_OV = false;
				tmOptions.epsilon = 1e-5;
	
				Clustering l1nmf = new L1NMF(tmOptions);
				l1nmf.feedData(dataMatrix);
				l1nmf.initialize(G0);
				l1nmf.clustering();
				
				RealMatrix theta = l1nmf.getIndicatorMatrix();
				// showTopics expects one row per topic over all terms, so the centers are
				// transposed first.
				double[][] phi = l1nmf.getCenters().transpose().getData();
				
				System.out.println(System.getProperty("line.separator")+"theta: "+theta.getRowDimension()+" x "+theta.getColumnDimension()+" matrix");
				System.out.println(System.getProperty("line.separator")+"phi: "+phi.length+" x "+phi[0].length+" matrix");
				
				TextProcessor.showTopics(phi, textProcessor.IDTermMap, options.nTopTerm);
				String topicFilePath = workSpacePath+File.separator+topicFileName;
				TextProcessor.saveTopics(phi, textProcessor.IDTermMap, options.nTopTerm, topicFilePath);
			}
		}
		
		System.out.println(System.getProperty("line.separator")+"Mission complete!");
		// The elapsed time counts from the start of argument parsing and is printed in seconds
		// with one decimal.
		System.out.format(System.getProperty("line.separator")+"Elapsed time: %.1f seconds.\n", 
				(System.currentTimeMillis()-start)/1000.0f);
	}
	
	/**
	 * Prints the flag list to standard output; the callers exit with status 1 after it.
	 */
	private static void showUsage(){
		System.out.print
		(
		"Usage: java -jar TextProcessor.jar [options]\n"
		+"options:\n"
		+"-workSpacePath : work space path, or the home path for the parent folder of data\n"
		+"-mergedFileName : Name of the single merged text file with one document per line\n"
		+"-dataDirName : Name of the data directory which stores separate text data files\n"
		+"-ext : Extension of text files to be processed\n"
		+"-hasLabel : whether the input documents are labeled (true) or not (false)\n"
		+"-verbose : if showing the processing log (true) or not (false)\n"
		+"-doesStem : if contents of documents should be stemmed (true) or not (false)\n"
		+"-doTopicMining : if doing topic mining task or not\n"
		+"-method : clustering method\n"
		+"\tLDA : Latent Dirichlet Analysis\n"
		+"\tL1NMF: l_1 norm regularized NMF\n"
		+"-nTopic : number of topics\n"
		+"-maxIter : maximal iteration\n"
		+"-nTopTerm : number of top terms for each topic\n"
		+"For LDA:\n"
		+"-burnIn : number of burning steps for Gibbs sampling\n"
		+"-thinInterval : number of steps between samplings\n"
		+"-sampleLag : number of steps for sampling\n"
		);
	}
	
	/**
	 * Runs the same pipeline as run(args) with a fixed configuration: stemming off, a directory
	 * source, then L1NMF with 10 clusters, 50 k-means iterations and 300 L1NMF iterations. Topics
	 * go to L1NMF-Topics.txt in the working directory, not in the workspace.
	 */
	public static void demo(){
		long start = System.currentTimeMillis();

		String workSpacePath="";
		String mergedFileName="";
		String dataDirName="";
		boolean hasLabel=false;
		boolean verbose=false;
		boolean doesStem=false;
		
		int nTopTerm = 10; // show topTerms
		
		workSpacePath = "C:\\Users\\user\\Research\\Toolbox\\Libraries\\Java\\TextProcessor\\datasets\\CNNStory";
		mergedFileName="";
		dataDirName = "Extracted";
		hasLabel = false;

		Options options = new Options();
		options.workSpacePath = workSpacePath;
		options.mergedFileName = mergedFileName;
		options.dataDirName = dataDirName;
		options.hasLabel = hasLabel;
		options.verbose = verbose;
		options.doesStem = doesStem;
		options.nTopTerm = nTopTerm;

		TextProcessor textProcessor = new TextProcessor(options);
		textProcessor.buildDocStringArray();
		textProcessor.processStringArray(textProcessor.docStringArray);
		textProcessor.SaveResults();
		
		String method = "L1NMF";
		if(method.equals("LDA")){
			LDAOptions ldaOptions = new LDAOptions();
			ldaOptions.nTopic = 10;
			ldaOptions.iterations = 3000;
			ldaOptions.burnIn = 1500;
			ldaOptions.thinInterval = 200;
			ldaOptions.sampleLag = 10;
			ldaOptions.alpha = 50.0/ldaOptions.nTopic;
			ldaOptions.beta = 200.0/textProcessor.getNTerm();
			
			LdaGibbsSampler lda = new LdaGibbsSampler(ldaOptions);
			lda.readCorpusFromDocTermCountArray(textProcessor.docTermCountArray);
			lda.run();
			
			double[][] theta = lda.getTheta();
			double[][] phi = lda.getPhi();
			
			System.out.println(System.getProperty("line.separator")+"theta: "+theta.length+" x "+theta[0].length+" matrix");
			System.out.println(System.getProperty("line.separator")+"phi: "+phi.length+" x "+phi[0].length+" matrix");	    
			
			TextProcessor.showTopics(phi, textProcessor.IDTermMap, options.nTopTerm);
			String topicsFilePath = workSpacePath+File.separator+"Topics.txt";
			TextProcessor.saveTopics(phi, textProcessor.IDTermMap, options.nTopTerm, topicsFilePath);
		}
		
		if(method.equals("L1NMF")){
			RealMatrix dataMatrix = 
					Matlab.normalizeByColumns(
							Matlab.getTFIDF(
									Data.docTermCountArray2Matrix(textProcessor.docTermCountArray)));
			
			KMeansOptions kMeansOptions = new KMeansOptions();
			kMeansOptions.nClus = 10;
			kMeansOptions.maxIter = 50;
			kMeansOptions.verbose = true;
			KMeans kMeans = new KMeans(kMeansOptions);
			kMeans.feedData(dataMatrix);
			kMeans.initialize(null);
			kMeans.clustering();
			RealMatrix G0 = kMeans.getIndicatorMatrix();
			
			tm.options.Options tmOptions = new tm.options.Options();
			tmOptions.gamma = 1e-4;
			tmOptions.mu = 0.1;
			tmOptions.maxIter = 300;
			tmOptions.verbose = true;
			tmOptions.calc_OV = false;
			tmOptions.epsilon = 1e-5;

			Clustering l1nmf = new L1NMF(tmOptions);
			l1nmf.feedData(dataMatrix);
			l1nmf.initialize(G0);
			l1nmf.clustering();
			
			TextProcessor.showTopics(l1nmf.getCenters().transpose().getData(), textProcessor.IDTermMap, options.nTopTerm);
			String topicsFilePath = "L1NMF-Topics.txt";
			TextProcessor.saveTopics
					(l1nmf.getCenters().transpose().getData(), 
					textProcessor.IDTermMap, options.nTopTerm, topicsFilePath);
		}

		System.out.println(System.getProperty("line.separator")+"Mission complete!");
		System.out.format(System.getProperty("line.separator")+"Elapsed time: %.1f seconds.\n", 
				(System.currentTimeMillis()-start)/1000.0f);
	}
	
	/**
	 * Reads "label ID" lines as written by saveLabelIDMap, splitting on whitespace; the first line
	 * for a label wins and later ones are ignored. Every line needs at least two fields, or
	 * tokens[1] throws. A missing file or read error exits with status 1.
	 */
	public void loadLabelIDMap(String filePath){
		labelIDMap.clear();
		IDLabelMap.clear();
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(filePath));
		} catch (FileNotFoundException e) {
			System.out.println("Cannot open file: "+filePath);
			e.printStackTrace();
			System.exit(1);
		}
		
		String line="";
		String label="";
		int ID=0;
		String[] tokens=null;
		
		try {
			while ((line = br.readLine()) != null) {
				tokens = line.split("\\s+"); 
				label = tokens[0];
				ID = Integer.parseInt(tokens[1]);
				if(!this.labelIDMap.containsKey(label)){
					labelIDMap.put(label, ID);
					IDLabelMap.put(ID, label);
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * Reads ground-truth lines such as "7: 3", splits them on colons and whitespace into "7" and
	 * "3", and appends the second field. The written doc index is ignored, so file order decides
	 * which document each label belongs to.
	 */
	public void loadDocLabelIDs(String docLabelIDsFilePath){
		docLabelIDs.clear();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(docLabelIDsFilePath));
		} catch (FileNotFoundException e) {
			System.out.println("Cannot open file: "+docLabelIDsFilePath);
			e.printStackTrace();
			System.exit(1);
		}
		
		String line="";
		int labelID=0;
		String[] tokens=null;
		
		try {
			while ((line = br.readLine()) != null) {
				tokens = line.split("[:\\s]+"); 
				labelID = Integer.parseInt(tokens[1]);
				docLabelIDs.add(labelID);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * Rebuilds wordList, wordIDMap and IDTermMap from one term per line, trimmed and lowercased,
	 * numbering from 1 by first appearance. A repeated term is skipped without using an ID, so
	 * lines "a", "b", "a", "c" give a 1, b 2, c 3, and a blank line adds the empty string as a
	 * term. wordCnt is left as it was.
	 */
	public void loadVocabulary(String vocabularyFilePath){
		this.wordList.clear();
		this.wordIDMap.clear();
		this.IDTermMap.clear();
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(vocabularyFilePath));
		} catch (FileNotFoundException e) {
			System.out.println("Cannot open file: "+vocabularyFilePath);
			e.printStackTrace();
			System.exit(1);
		}
		
		String line="";
		String term="";
		int wordID=0;
		
		try {
			while ((line = br.readLine()) != null) {
				term = line.trim().toLowerCase();
				// when the term is not yet in the vocabulary
				if (!this.wordIDMap.containsKey(term)){
	            	   wordID = this.wordIDMap.size()+1;
	            	   this.wordIDMap.put(term, wordID);
	            	   this.wordList.add(term);
	            	   this.IDTermMap.put(wordID, term);
	            }
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * Turns new documents into label and feature lines using the existing vocabulary and
	 * labelIDMap without changing either: unknown terms are dropped and unknown labels become 0.
	 * Empty strings produce no line, unlike processStringArray, which keeps one entry per string.
	 * Example: vocabulary {cat 1, dog 2}, label "pets" with ID 1, and the line "pets\tDog cat fish
	 * dog" without stemming give "1 1:1 2:2 ".
	 */
	public ArrayList<String> generateLIBSVMTestDataStringArray(ArrayList<String> strArray, boolean hasLabel){
		System.out.println("Processing the string array...");
		
		buildStopWordSet(); // initialize the stop word set
		
		Iterator<String> iter = strArray.iterator();
		
		String line="";
		String content="";
		String term="";
		String labelName="";
		
		int wordID=0;
		int docID=0; // index start for the Matlab sparse matrix
		int labelID=0;
		
		// One map is reused and cleared for each document; this works because each document's
		// counts are copied into its output string before the next document starts.
		TreeMap<Integer, Integer> docTermCountMap = 
    			new TreeMap<Integer, Integer>(new Utility.keyAscendComparator());
		
		 ArrayList<String> LIBSVMTestDataArr = new  ArrayList<String>();
		 StringBuilder sb = new StringBuilder(100);
		 
        while (iter.hasNext()) {
        	line = iter.next();
        	if(line.length()>0){ 
	        	docID++;
	        	if(verbose)
	        		System.out.println(docID);
	        	
	        	// Without labels, labelID keeps its initial 0 for every line; with labels it is
	        	// set afresh for each line.
	        	if(hasLabel){
	        		labelName = line.substring(0, line.indexOf('\t'));		        		
        			if(labelIDMap.containsKey(labelName)){
        	        	labelID = labelIDMap.get(labelName);
        			}
        			else{
        				labelID = 0; // to unspecified label
        			}
	        	} 
	        	
	            if(hasLabel)
	            	content = line.substring(line.indexOf('\t')+1);
	            else
	            	content = line;
	            
				if(this.doesStem)
	            	content = content.replace("'re", " are").replace("'RE"," ARE").replace("'s","");	
				else
					content = content.replace("'re", " are").replace("'RE"," ARE").replace("'s","")
									.replaceAll("[\\W&&[^\\s-]]", " ");
	            
	            if(this.doesStem)
	            	content = stemFromTextString(content);
	            else
	    			content = content.toLowerCase();
	            
	            docTermCountMap.clear();
	            StringTokenizer tokenizer = new StringTokenizer(content);
	            while(tokenizer.hasMoreTokens()) {
	               term = tokenizer.nextToken();
	               // only terms in the vocabulary are counted
	               if (this.wordIDMap.containsKey(term)){
	            	   wordID = this.wordIDMap.get(term);
	            	   if (docTermCountMap.containsKey(wordID)){
	            		   docTermCountMap.put(wordID, docTermCountMap.get(wordID)+1);
	            	   }
	            	   else{
	            		   docTermCountMap.put(wordID, 1);
	            	   }
	               }
	            }
	          
	            sb.setLength(0);
	            sb.append(String.format("%d ", labelID));	
	            for(Map.Entry<Integer, Integer> entry: docTermCountMap.entrySet()){
	            	sb.append(String.format("%d:%d ", entry.getKey(), entry.getValue()));
	            }
	            LIBSVMTestDataArr.add(sb.toString());
        	}
        }	
        return LIBSVMTestDataArr;
	}
}
