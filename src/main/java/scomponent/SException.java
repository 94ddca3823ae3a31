/*
 * Runtime exception whose constructor does the reporting: it appends a timestamped line and
 * optional stack trace to log.txt, echoes the line to standard output, shows a modal dialog for a
 * non-empty message and can end the process. The static initializer deletes and recreates the log
 * when the class is first initialized.
 */
package scomponent;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class SException extends RuntimeException {

	private static File logFile = new File("log.txt");
	
	public SException(Exception exception, String message, String logMessage, boolean shutdown) {
		
		//print to log file and console
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy HH:mm:ss");
        // Month abbreviation, day, year and 24-hour time.
        String timestamp = dateFormat.format(new Date());
        
		// Null when the static initializer could not create the file, which skips logging and the
		// console echo.
		if(logFile != null) {
			// Append mode, so entries accumulate over the run.
			try(PrintStream ps = new PrintStream(new FileOutputStream(logFile, true))) {
				
				System.out.println(timestamp + " - " + logMessage + "\n");
				ps.append(timestamp + " - " + logMessage + "\n");
				ps.flush();
				
				if(exception != null) {
					exception.printStackTrace(ps);
				}
				
			}catch (Exception ex) { }
		}
		
		//display message
		if(!message.equalsIgnoreCase("")) {
			ArrayList<JLabel> components = new ArrayList<JLabel>();
			components.add(new JLabel(message, SwingConstants.CENTER));
			OptionDialog dialog = new OptionDialog("Exception");
			// Blocks until dismissed, so construction, and any shutdown, waits for the user.
			dialog.showContinue(components);
		}
		
		///exit the application
		if(shutdown == true) {
			// Exit happens inside the constructor, so with shutdown true the exception is never
			// thrown.
			System.exit(1);
		}
	}
	
	static {
		// Deleting then creating leaves an empty log; a failed creation sets logFile to null.
		FileUtils.deleteFiles(logFile);
		
		try {
			logFile.createNewFile();
		}catch (IOException ex) {
			logFile = null;
		}
	}
	
	//test code
	public static void main(String[] args) {
		   
		try {
			
			// Switches to Nimbus when installed; any failure keeps the default look and feel.
			JFrame.setDefaultLookAndFeelDecorated(true);
	    	UIManager.put("nimbusOrange", new Color(150, 150, 150));
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
	    	    if ("Nimbus".equals(info.getName())) {
	    	        UIManager.setLookAndFeel(info.getClassName());
	    	        break;
	    	    }
			}
	        
	        
	        
		}catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
	    }
		
		// Construction logs and shows the dialog before the throw happens.
		throw new SException(null, "test", "test", false);
	}

}
