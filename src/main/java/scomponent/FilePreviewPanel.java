/*
 * Accessory panel for file choosers that previews the selected file. showFile picks a center view
 * from the file name: an image drawn on the PreviewCanvas, the file's lines or a dipole count in a
 * text area, or the AggregatePanel for .xml and .str names. The PreviewCanvas and its mouse
 * listener read the image and selectedFile fields directly. Previewing runs only while the shared
 * FileUtils.enabled flag, toggled by the Preload files box, is set.
 */
package scomponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import flage.AggregatePanel;

/**
 * Preview panel for displaying files in file dialogs.
 */
final class FilePreviewPanel extends JPanel implements Observer {

	/**
	 * Last file passed to showFile while preloading was on; the canvas's mouse listener opens it
	 * with the desktop application on a press.
	 */
	File selectedFile = null;

	private int previewWidth = 200;
	private int previewHeight = 200;

	/**
	 * Drawn by PreviewCanvas stretched to the canvas size; null makes the canvas paint its
	 * placeholder word instead.
	 */
	BufferedImage image = null;

	/**
	 * Given this panel so it can read image and selectedFile; it is the only center view that
	 * opens the file on a press.
	 */
	JPanel imageCanvas = new PreviewCanvas(this);
	private JScrollPane imageScroll = new JScrollPane(imageCanvas);

	private JTextArea textArea = new JTextArea("");
	private JScrollPane textScroll = new JScrollPane(textArea);

	/**
	 * Center view for .xml and .str names; the image and text branches clear it.
	 */
	private AggregatePanel graphView = new AggregatePanel(this);

	private JLabel modifiedLabel = new JLabel(" Modified: ", SwingConstants.LEFT);

	private JCheckBox preloadBox = new JCheckBox("Preload files");

	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss dd MMM yyyy");

	/**
	 * Constructor for the file preview panel in file dialogs.
	 */
	FilePreviewPanel() {
		super();
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(0, 5, 0, 0));
		add(modifiedLabel, BorderLayout.NORTH);
		add(preloadBox, BorderLayout.SOUTH);
		add(imageScroll, BorderLayout.CENTER);
		setPreferredSize(new Dimension(previewWidth, previewHeight + 25));

		textArea.setEditable(false);

		textScroll.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		textScroll.setPreferredSize(new Dimension(previewWidth, previewHeight));

		// The box starts from the shared static FileUtils.enabled flag and its listener writes
		// back to it, so the choice applies to every preview panel and later dialogs.
		preloadBox.setSelected(FileUtils.enabled);

		graphView.hideAxes(false);
		graphView.setViewMode(2);
		graphView.setForceBox(true);
		graphView.setPreferredSize(new Dimension(previewWidth, previewHeight));

		imageCanvas.setPreferredSize(new Dimension(previewWidth, previewHeight));

		imageScroll.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		// Scroll bars stay hidden until showFile finds a non-square image.
		imageScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		imageScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		preloadBox.addActionListener(e -> FileUtils.enabled = preloadBox.isSelected());
	}

	/**
	 * Show a file in the dialog.
	 * 
	 * @param f The file.
	 */
	public final void showFile(File f) {
		// With preloading off, nothing changes: selectedFile, the label and the view keep the
		// previous file.
		if (FileUtils.enabled) {
			selectedFile = f;
			if (selectedFile != null) {
				modifiedLabel.setText(" Modified: " + dateFormat.format(new Date(selectedFile.lastModified())));
			} else {
				modifiedLabel.setText(" Modified: ");
			}
			// A null file resets to the empty canvas and its placeholder.
			if (selectedFile == null) {
				image = null;
				imageCanvas.setPreferredSize(new Dimension(previewWidth, previewHeight));
				imageScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				imageScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
				// Removing the other views before adding keeps one child in the center region, and
				// validate lays the panel out again after the swap.
				remove(graphView);
				remove(textScroll);
				add(imageScroll, BorderLayout.CENTER);
				validate();
			} else if (f.getName().toLowerCase().contains(".png") || f.getName().toLowerCase().contains(".jpg") || f.getName().toLowerCase().contains(".gif") || f.getName().toLowerCase().contains(".tiff") || f.getName().toLowerCase().contains(".bmp")) {
				try {
					image = ImageIO.read(f);
					// ImageIO.read returns null when no reader fits; throwing sends that case to
					// the same reset as a read error.
					if (image == null) throw new IOException("No image reader for " + f.getName());
					int imageHeight = image.getHeight();
					int imageWidth = image.getWidth();
					// A wide image is scaled so its height fits 200 pixels and gets a horizontal
					// bar: 800 by 400 gives scale 0.5 and a preferred width of 400 - 25 = 375.
					if (imageWidth > imageHeight) {
						double scale = (double)previewHeight/(double)imageHeight;
						imageCanvas.setPreferredSize(new Dimension((int)(imageWidth*scale)-25, 0));
						imageScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
						imageScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
					} else if (imageWidth == imageHeight) {
						double scale = (double)previewHeight/(double)imageHeight;
						imageCanvas.setPreferredSize(new Dimension((int)(imageWidth*scale), (int)(imageHeight*scale)));
						imageScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
						imageScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
					} else {
						double scale = (double)previewWidth/(double)imageWidth;
						imageCanvas.setPreferredSize(new Dimension(0, (int)(imageHeight*scale)-25));
						imageScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
						imageScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
					}
				} catch (IOException e) {
					// an unreadable image is not previewed: the empty canvas takes its place
					image = null;
					imageCanvas.setPreferredSize(new Dimension(previewWidth, previewHeight));
					imageScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
					imageScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
				}
				remove(graphView);
				remove(textScroll);
				add(imageScroll, BorderLayout.CENTER);
				validate();
				graphView.clearView();
			} else if (f.getName().toLowerCase().contains(".txt") || f.getName().toLowerCase().contains(".g0") || f.getName().toLowerCase().contains(".g1") || f.getName().toLowerCase().contains(".g2")) {
				ArrayList text = null;
				try {
					text = FileUtils.readLines(selectedFile);
				} catch (NullPointerException e) {
					System.out.println("The text could not be loaded");
				}
				textArea.setText("");
				if (text != null) {
					for (String line : (ArrayList<String>)text) {
						textArea.append(line + "\n");
					}
				}
				// Moving the caret to 0 scrolls the text back to the top.
				textArea.setCaretPosition(0);
				remove(graphView);
				remove(imageScroll);
				add(textScroll, BorderLayout.CENTER);
				validate();
				image = null;
				graphView.clearView();
			} else if (f.getName().toLowerCase().contains(".ve") || f.getName().toLowerCase().contains(".adda")) {
				boolean checkNat = false;
				String checkString = null;
				try (BufferedReader br = new BufferedReader(new FileReader(selectedFile))) {
					for (String sCurrentLine = br.readLine(); sCurrentLine != null; sCurrentLine = br.readLine()) {
						if (sCurrentLine.contains("NAT")) {
							checkString = sCurrentLine;
							checkNat = true;
							break;
						}
	                }
				} catch (IOException e) {
					System.out.println("The dipole array could not be loaded");
				}
				// No NAT line, or a read error before one, shows the corrupted message.
				if (checkNat == false) {
					textArea.setText("File corrupted!");
				} else {
					textArea.setText("");
					textArea.append("DDA mesh\n");
					// Keeps the text before "= NAT" with spaces removed, so "   1024 = NAT" shows
					// Dipoles: 1024.
					textArea.append("Dipoles: " + checkString.split("= NAT")[0].replace(" ", ""));
				}
				textArea.setCaretPosition(0);
				remove(graphView);
				remove(imageScroll);
				add(textScroll, BorderLayout.CENTER);
				validate();
				image = null;
				graphView.clearView();
			} else if (f.getName().toLowerCase().contains(".xml") || f.getName().toLowerCase().contains(".str")) {
				// The queued runnable does nothing, and this branch does not clear graphView, so
				// it keeps whatever it last showed.
				SwingUtilities.invokeLater(new EmptyRunnable(this));
				remove(textScroll);
				remove(imageScroll);
				add(graphView, BorderLayout.CENTER);
				validate();
				image = null;
			} else {
				remove(graphView);
				remove(textScroll);
				add(imageScroll, BorderLayout.CENTER);
				validate();
				image = null;
				imageCanvas.setPreferredSize(new Dimension(previewWidth, previewHeight));
				imageScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				imageScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			}
			// Makes the canvas draw the new image or the placeholder.
			repaint();
		}
	}

	/**
	 * DO NOT USE (public only because of interface). The body is empty, so nothing sent through
	 * Observer changes this panel.
	 */
	@Override
	public final void update(Observable observable, Object argument) {
	}
}
