package textProcessor.options;

/**
 * @brief Parameter options for the whole textProcessor package
 */

public class Options {
	/// Path to the path that contains the input data
	public String workSpacePath; 
	/// Name of the merged data file
	public String mergedFileName; 
	/// Name of the folder that holds the input data files
	public String dataDirName;
		 
	/// Whether the data files contain labels
	public boolean hasLabel; 		
	/// Whether to additionally output file information to the console
	public boolean verbose; 			
	/// Whether to stem the words
	public boolean doesStem; 
	
	/// Extensions of the data files included in the analysis
	public String ext; 	
	/// Number of terms in a sequence
	public int nTerm;			
	/// Total number of documents
	public int nDoc; 
	/// Number of topics/clusters
	public int nTopic;
	/// Each topic/cluster is characterized by at most nTopTerm top words/terms
	public int nTopTerm;
	
	/**
	 * @brief Constructor for users defining parameter options with non-default values
	 * 
	 * @param o an Options instance 
	 */
	public Options (Options o)
	{
		// Copies each field in turn. A field added to the class must also be copied here, or the
		// copy holds the Java default (null, 0, false) instead of the value set by the no-argument
		// constructor.
		workSpacePath = o.workSpacePath;
		mergedFileName = o.mergedFileName;
		dataDirName = o.dataDirName;

		hasLabel = o.hasLabel;
		verbose = o.verbose;
		
		doesStem = o.doesStem;	
		ext = o.ext;
		
		nTerm = o.nTerm;	
		nDoc = o.nDoc;	
		nTopic = o.nTopic;
		nTopTerm = o.nTopTerm; 		
	}
	
	/**
	 * @brief Constructor for users using default parameter options
	 */			
	public Options ()
	{
		workSpacePath = "";
		mergedFileName = "";
		dataDirName = "";
		
		hasLabel = false;
		verbose = false;
		doesStem = false;
		ext = "";
		
		nTerm = 1;
		nDoc = 0;
		nTopic = 1;
		// This must follow the nTerm assignment, so both start at 1.
		nTopTerm = nTerm;
	}

}
