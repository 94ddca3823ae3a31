package scomponent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers for the configuration path file, XML values, file deletion and line reading.
 */
public final class FileUtils {
	
	public static boolean enabled = true;

	//button labels
	static String proceedLabel = "Proceed";
	static String selectDestinationLabel = "Select / Create the destination file";
	static String selectFileLabel = "Select a file to load";
	static String selectDirectoryLabel = "Select the required directory";
	
	//last folder directory
	private static String configDir = "config";
	/**
	 * For example config/path.cf where the separator is a slash.
	 */
	private static String configPath = configDir + File.separator + "path.cf";
	private static String defaultTag = "default";

	//get the directory stored under the default tag of the configuration file
	public static String getDefaultDirectory(String path, String tag) {
		
		File result;
		String directory = readXmlValue(path, tag);
		// A missing configuration file gives the working directory.
		result = new File(directory == null ? "." : directory).getAbsoluteFile();
		
		// A stored file path, even a bare file name, yields its parent directory.
		if(result.isDirectory()) return result.getAbsolutePath();
 		else return result.getParentFile().getAbsolutePath();
	}
	
	//read the contents of an XML file
	public static String readXmlValue(String path, String tag) {
		
		File destinationFile;
		
	  	//use the configuration file when no path is given
		if(path == null) destinationFile = new File(configPath);
		else destinationFile = new File(path);
		
		// A missing file or a directory returns null without parsing.
		if(destinationFile.exists() && destinationFile.isFile()) {
			//parse the XML file
			try {
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
				//do not resolve external entities or DTDs
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// An Apache parser feature. A parser that lacks it makes setFeature throw, and the
				// catch below reports that failure.
				documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
				Document document = documentBuilder.parse(destinationFile);
				Element root = document.getDocumentElement();
				
				//find the node
				NodeList nodeList;
				// A null tag falls back to the default tag.
				if(tag == null) nodeList = root.getElementsByTagName(defaultTag);
				else nodeList = root.getElementsByTagName(tag);
				
				if(nodeList.getLength() == 0)
					throw new NullPointerException("The selected tag does not exist!");
				
				// Only the first match is used; getTextContent joins the text of all its
				// descendants.
				Node targetNode = nodeList.item(0);
				return targetNode.getTextContent();
			
			}catch(Exception e) {
				// Every failure, including the missing-tag case above, surfaces as this
				// NullPointerException.
				throw new NullPointerException("The XML library could not be modified!");
			}
		}else return null;
	}
	
	//delete a file
	public static boolean[] deleteFiles(File... files) {
		boolean[] result = new boolean[files.length];
		
		for(int index = 0; index < files.length; index++) {
			
			if(files[index] != null) {
				// Polls every 50 ms, for at most 1 s, until the file is gone. An interruption ends
				// the polling and keeps the thread's interrupted state.
				for(int attempt = 0; files[index].exists() && attempt < 20; attempt++) { 
					try {
						Thread.sleep(50);
					}catch(InterruptedException ex) { Thread.currentThread().interrupt(); break; }
					files[index].delete();
				}
				// True means the file is absent now, whether or not it existed before.
				result[index] = !files[index].exists();
			}else {
				result[index] = false;
			}
			
		}
		return result;
	}
	
	//find the first string from a list containing the first given element
    public static int indexOfContaining(List<String> list, String... elements) {
    	// A null list gives -1, the same as no match.
    	if(list == null) return -1;
    	
    	for(int i = 0; i < list.size(); i++) {
			for(int j = 0; j < 1; j++) {
				if(list.get(i).contains(elements[j])) {
					return i;
				}
			}
    	}
    	return -1;
    }
	
	//read all lines from a source file
	public static ArrayList<String> readLines(File sourceFile) {
		// A null, directory or missing file all throw NullPointerException.
		if(sourceFile == null || sourceFile.isDirectory() || !sourceFile.exists())
			throw new NullPointerException();
		
		ArrayList<String> result = new ArrayList<String>();
					
		//read the file
		if(sourceFile.getAbsolutePath().contains(".zip")) {
			try(ZipInputStream inputZip = new ZipInputStream(new FileInputStream(sourceFile))){
				 int bufferSize = 2048;
				 byte[] buffer = new byte[bufferSize];
		         int byteCount;
		         String zippedText = "";
		         
		         inputZip.getNextEntry();
		         
				 while((byteCount = inputZip.read(buffer, 0, bufferSize)) != -1)
		            zippedText += Scheduler.DesktopUtils.bytesToString(buffer, byteCount);
				 inputZip.closeEntry();
				 
				 // Splitting on \n keeps any \r at line ends and drops trailing empty lines.
				 String[] lines = zippedText.split("\n");
				 for(String line : lines) {
					result.add(line);
				 }
			}catch(IOException ex) {
				throw new NullPointerException("Could not load the selected file!");
			}
		}else {
			try(BufferedReader bufferedReader = new BufferedReader(new FileReader(sourceFile))){
				// readLine strips \n, \r\n or \r terminators.
				for(String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
					result.add(line);
				}
			}catch(IOException ex) {
				// I/O errors are reported as NullPointerException, as in the zip branch.
				throw new NullPointerException("Could not load the selected file!");
			}
		}
		return result;
	}

}
