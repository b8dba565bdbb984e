/*
 * Holds the query tool's preferences: main-frame geometry, default directory, record and history
 * limits, a blob file path and a show-table flag. They are persisted as attributes under
 * /syscom/jsql in the file named by CorePreferences.getConfigName(). A single shared instance is
 * created lazily, and constructing it reads that file; any attribute that is absent keeps its
 * field default. Callers change values through updateVariables with one of the int keys, then call
 * save. save snapshots the live QueryFrame geometry, rebuilds the jsql element from the fields,
 * swaps it in for the old one and writes the whole document back.
 */
package preferences;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.preference.CorePreferences;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xalan.xsltc.runtime.DefaultSAXOutputHandler;
import org.apache.xml.utils.TreeWalker;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import queryAnalyzer.QueryFrame;

public class PreferencesXml extends CorePreferences {

	/**
	 * Keys for updateVariables: NUM_RECORD and NUM_HISTORY_CMD take text that must parse as an
	 * int, while BLOB_FILE_PATH and SELECTED_DIRECTORY take the string as it is.
	 */
	public static final int NUM_RECORD = 0;

	public static final int BLOB_FILE_PATH = 1;

	public static final int SELECTED_DIRECTORY = 2;

	public static final int NUM_HISTORY_CMD = 3;

	public static final int DISPLAY_TABLE_MODEL = 4;


	/**
	 * Each default here stays in effect until init finds the matching attribute or updateVariables
	 * sets it.
	 */
	private boolean display_table_model = true;

	private int num_record = 50;

	private int num_history_cmd = 20;

	private String blobFilePath = null;

	/**
	 * 主窗口的窗口宽度
	 */
	private int frame_width = 800;

	/**
	 * 主窗口的窗口高度
	 */
	private int frame_height = 600;

	/**
	 * 主窗口的分割部分的分割位置
	 */
	private int divider_location = 160;

	/**
	 * 主窗口的窗口位置
	 */
	private Point position = new Point(0, 0);

	/**
	 * 默认文件的存放位置
	 */
	private String selected_directory = null;

	/**
	 * The shared instance; it stays null until getPreferencesXml or initPreferencesXml first runs.
	 */
	private static PreferencesXml self = null;

	/**
	 * The document root, assigned only in save.
	 */
	private Element syscom = null;
	public  String orString = null;
	public boolean isWindows = true;
	public String user_dir = null;
	public String file_separator = null;

	/**
	 * A parse error or a non-numeric attribute is only printed. Fields read before the failure
	 * keep their loaded values and later ones keep their defaults.
	 */
	public PreferencesXml() {
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getBlobFilePath() {
		return blobFilePath;
	}

	/**
	 * @return boolean
	 */
	public boolean getDisplayTableModel() {
		return display_table_model;
	}

    public int getDividerLocation() {
        return divider_location;
    }

    public int getFrameHeight() {
        return frame_height;
    }

	/**
	 * Returns the frame_width.
	 * @return int
	 */
	public int getFrameWidth() {
		return frame_width;
	}

	/**
	 * Returns the position.
	 * @return Point
	 */
	public Point getLocation() {
		return position;
	}

	/**
	 * @return num_history_cmd;
	 */
	public int getNumHistoryCmd() {
		return num_history_cmd;
	}

	/**
	 * @return NumRecord;
	 */
	public int getNumRecord() {
		return num_record;
	}

	/**
	 * The first call builds the instance and so reads the config file; every later call returns
	 * that same object.
	 */
	public static PreferencesXml getPreferencesXml() {
		if (self == null) {
			self = new PreferencesXml();
		}
		return self;
	}

	/**
	 * Returns the selected_directory.
	 * @return String
	 */
	public String getSelectedDirectory() {
		return selected_directory;
	}

	/**
	 * A missing file returns at once with every field at its default. Parse errors and
	 * NumberFormatException propagate up to the constructor.
	 */
	private void init(String fileName) throws Exception {
		File f = new File(fileName);
		if (!f.exists()) {
			return;
		}		
		
			DocumentBuilderFactory f_factory = DocumentBuilderFactory
					.newInstance();
			f_factory.setIgnoringElementContentWhitespace(true);
			f_factory.setNamespaceAware(true);
			// keep external entities out of the parsed file
			try {
				f_factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception fe) {
				fe.printStackTrace();
			}
			DocumentBuilder builder = f_factory.newDocumentBuilder();
			Document doc = builder.parse(fileName);

			String temp = null;
			Node node = null;

			// -------------- load selected directory --------------------
			resetDOM(doc);
			// DOM getAttribute returns "" for an absent attribute, so the length test treats
			// absent and empty alike and selected_directory stays null.
			node = XPathAPI.selectSingleNode(doc, "/syscom/jsql");
			if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
				temp = ((Element) node).getAttribute("selected_directory");
				if (temp != null && temp.length() > 0) {
					this.selected_directory = temp;
				}
			}

			// -------------- load frame info --------------------
			node = XPathAPI.selectSingleNode(doc, "/syscom/jsql/frame");
			if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
				Element elm = (Element) node;

				Dimension screenSize = Toolkit.getDefaultToolkit()
						.getScreenSize();

				int xpos = 0;
				int ypos = 0;

				temp = elm.getAttribute("xpos");
				if (temp != null && temp.length() > 0) { // xpos
			
					xpos = Integer.parseInt(temp);
					// A saved position outside the current screen falls back to 0; for example,
					// xpos 2500 on a screen 1920 pixels wide becomes 0.
					if (xpos < 0 || xpos > screenSize.getWidth())
						xpos = 0;
				}
				temp = elm.getAttribute("ypos");
				if (temp != null && temp.length() > 0) { // ypos
					ypos = Integer.parseInt(temp);
					if (ypos < 0 || ypos > screenSize.getHeight())
						ypos = 0;
				}
				this.position = new Point(xpos, ypos);

				temp = elm.getAttribute("width");
				if (temp != null && temp.length() > 0) { // width
					this.frame_width = Integer.parseInt(temp);
					// Only negative sizes are replaced by the defaults; a stored 0 is kept.
					if (this.frame_width < 0)
						this.frame_width = 800;
				}
				temp = elm.getAttribute("height");
				if (temp != null && temp.length() > 0) {// height
					this.frame_height = Integer.parseInt(temp);
					if (this.frame_height < 0)
						this.frame_height = 600;
				}

				temp = elm.getAttribute("divider_location");
				if (temp != null && temp.length() > 0) // divider_location
				{
					this.divider_location = Integer.parseInt(temp);
					if (this.divider_location < 0)
						this.divider_location = 0;
				}
			}

			// -------------- load options --------------------
			node = XPathAPI.selectSingleNode(doc, "/syscom/jsql/options");
			if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
				// Unlike the frame values, the record and history counts are taken as stored, with
				// no range check.
				temp = ((Element) node).getAttribute("num_record");
				if (temp != null && temp.length() > 0) {
					this.num_record = Integer.parseInt(temp);
				}
				temp = ((Element) node).getAttribute("blob_file_path");
				if (temp != null && temp.length() > 0) {
					blobFilePath = temp;
				}
				temp = ((Element) node).getAttribute("num_history_cmd");
				if (temp != null && temp.length() > 0) {
					this.num_history_cmd = Integer.parseInt(temp);
				}
				temp = ((Element) node).getAttribute("display_table_model");
				if (temp != null && temp.length() > 0) {
					// Matching is case-insensitive, and any other value, such as "yes", sets the
					// flag to true.
					if (temp.equalsIgnoreCase("true")) {
						this.display_table_model = true;
					} else if (temp.equalsIgnoreCase("false")) {
						this.display_table_model = false;
					} else {
						this.display_table_model = true;
					}
				}
			}
			
	}

	/**
	 * isWindows is true exactly when the file separator is a backslash. user_dir is the JVM's
	 * working directory.
	 */
	private void init() throws Exception {
		file_separator = System.getProperty("file.separator");
		user_dir=System.getProperty("user.dir"); 
		if(file_separator.equals("\\"))
		{
	      isWindows = true;
		}else{
		  isWindows = false;
		}
		init(CorePreferences.getConfigName());
	}

    /**
     * Same lazy creation as getPreferencesXml, for callers that only need the file loaded.
     */
    public static void initPreferencesXml() {
        if (self == null) {
            self = new PreferencesXml();
        }
    }

	/**
	 * The geometry is read from the live frame first; getLocationOnScreen throws
	 * IllegalComponentStateException if the frame is not showing.
	 */
	private void save(String fileName) {
		this.frame_width = QueryFrame.frame.getWidth();
		this.frame_height = QueryFrame.frame.getHeight();
		this.divider_location = QueryFrame.frame.getDividerLocation();
		this.position = QueryFrame.frame.getLocationOnScreen();

		DocumentBuilderFactory m_factory = DocumentBuilderFactory
				.newInstance();
		m_factory.setIgnoringElementContentWhitespace(true);
		m_factory.setNamespaceAware(true);
		// keep external entities out of the parsed file
		try {
			m_factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception fe) {
			fe.printStackTrace();
		}

		Document doc = null;
		Element jsql = null;

		DocumentBuilder builder = null;
		try {
			builder = m_factory.newDocumentBuilder();
		} catch (Exception e) {
			e.printStackTrace();
		}

		File file = new File(fileName);
		// An existing file is re-parsed so that content outside jsql can be written back. A file
		// that fails to parse is replaced by an empty document, and its old contents are lost when
		// it is written.
		if (file.exists()) {
			try {
				doc = builder.parse(fileName); // parse existing file
			} catch (Exception pe) {
				doc = builder.newDocument();
			}
		} else
			doc = builder.newDocument(); // generate new document

		// set the current doc to CorePreferences
		setDOM(doc);

		// setDOM has given a new document its root element.
		syscom = doc.getDocumentElement();
		if (syscom == null) {
			System.out.println("CorePreferences fails to save <syscom>");
		}
		// jsql is rebuilt from the fields on every save, so old attributes or children of jsql
		// that have no field here are not carried over.
		jsql = doc.createElement("jsql");
		// An empty or null directory is left out, so the next init keeps selected_directory null.
		if (this.selected_directory != null && this.selected_directory.length() > 0)
			jsql.setAttribute("selected_directory", this.selected_directory);

		// save frame info
		Element frame = doc.createElement("frame");
		frame.setAttribute("width", Integer.toString(this.frame_width));
		frame.setAttribute("height", Integer.toString(this.frame_height));
		frame.setAttribute("divider_location", Integer.toString(this.divider_location));
	    frame.setAttribute("xpos", Integer.toString(this.position.x));
	    frame.setAttribute("ypos", Integer.toString(this.position.y));

		// save options
		Element options = doc.createElement("options");
		options.setAttribute("num_record", Integer.toString(this.num_record));
		options.setAttribute("num_history_cmd", Integer
				.toString(this.num_history_cmd));

		// Written as lower-case "true"/"false", which init's case-insensitive check reads back.
		String displayTableModelValue = this.display_table_model ? "true" : "false";
		options.setAttribute("display_table_model", displayTableModelValue);
		if (this.blobFilePath != null && this.blobFilePath.length() > 0) {
			options.setAttribute("blob_file_path", this.blobFilePath);
		}

		jsql.appendChild(frame);
		jsql.appendChild(options);

		Node orig = null;
		try {
			// A path relative to syscom, so only a jsql element directly under the root is found.
			orig = XPathAPI.selectSingleNode(syscom, "jsql");
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		// replaceChild keeps the element's position among its siblings; with no previous jsql, the
		// new one is appended last.
		if (orig != null && orig.getNodeType() == Node.ELEMENT_NODE) {
			syscom.replaceChild(jsql, orig);
		} else {
			syscom.appendChild(jsql);
		}

		// write the document out through a SAX output handler
		FileOutputStream out = null;
		try {
			// A failure while opening or writing is both printed and shown to the user in an error
			// dialog.
			out = new FileOutputStream(file);
			DefaultSAXOutputHandler handler = new DefaultSAXOutputHandler(out,
					"UTF-8");
			TreeWalker tw = new TreeWalker(handler);
			tw.traverse(doc);
		} catch (Exception exc) {
			exc.printStackTrace();
			GuiUt.showErrorDlg(QueryFrame.frame, exc.getMessage(), null);
		} finally {
			DbaObject.close(out);
		}
	}

	public void save() {
		save(CorePreferences.getConfigName());
	}

	/**
	 * An unknown key is silently ignored, and non-numeric text for the two counts throws
	 * NumberFormatException to the caller. The flag test is case-sensitive, so "TRUE" sets false
	 * here although init would read it as true.
	 */
	public void updateVariables(int options, String value) {
		switch (options) {
		case PreferencesXml.NUM_RECORD:
			this.num_record = Integer.parseInt(value);
			break;
		case PreferencesXml.BLOB_FILE_PATH:
			this.blobFilePath = value;
			break;
		case PreferencesXml.SELECTED_DIRECTORY:
			this.selected_directory = value;
			break;
		case PreferencesXml.NUM_HISTORY_CMD:
			this.num_history_cmd = Integer.parseInt(value);
			break;
		case PreferencesXml.DISPLAY_TABLE_MODEL:
			if (value.equals("true")) {
				this.display_table_model = true;
			} else
				this.display_table_model = false;
			break;
		}
	}
}
