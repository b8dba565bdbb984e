/*
 * Builds and drives the JSQL query window. The top half holds an SQL editor and a history combo
 * box. The bottom half holds a tabbed result area, a status bar and a table toolbar; tab 0 is a
 * read-only text pane for statement output. ExecuteCommand passes the editor text to AsJsql, which
 * writes its messages into that text pane and collects the SELECT queries it saw. Each such query
 * then gets its own result tab from ExecuteSql: one overload counts rows and builds an empty paged
 * table model, and the other fills that model one window of rows at a time. After every run, the
 * state of conn decides which menu items and buttons are enabled, and a repeating alarm refreshes
 * the clock label through wakeUp.
 */
package queryAnalyzer;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.alarm.Alarm2;
import zenvedex.alarm.Sleeper;
import zenvedex.comp.DbaTabbedPane;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import dbmaker.sql.JdbcOdbcBlob;
import dbmaker.sql.JdbcOdbcClob;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

import preferences.PreferencesXml;

import sqlparser.SQLParser;

import tableCell.BlobCellObject;
import tableCell.BlobEditor;
import tableCell.BlobEditorButton;
import tableCell.BlobEditorButtonInterface;
import tableCell.BlobEditorNoJAIButton;

/**
 * The query analyzer main frame.
 */
public class QueryFrame extends JFrame implements Sleeper {
    /**
     * Drives the clock in the status bar: the constructor sets it, and wakeUp cancels and sets it
     * again each time it is called.
     */
    Alarm2 alarm;
    /**
     * The AsJsql of the most recent ExecuteCommand or executeBatch run; ExecuteCommand reads its
     * parser, total time, query history, SELECT queries and table names right after constructing
     * it.
     */
    static AsJsql asJSql = null;
    /**
     * Five flags, all false at start, handed to the SQL result pane built in the constructor; this
     * class only creates the array and passes it on.
     */
    private boolean[] buttonStatus;
    public Point centerLocation;
    public DatabaseConnection conn;
    private JSplitPane containPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    private JLabel dbLabel;
    private Cursor defCursor;
    public String file_separator;
    /**
     * Set to the newest frame by the constructor; several methods go through this static field
     * instead of this, so with more than one frame they act on the last one built.
     */
    public static QueryFrame frame = null;
    public static HelpResourceBundle helpres = null;
    private String helpsetName;
    public SteppedComboBox historyComboBox;
    public boolean isConnect;
    public boolean isDBA;
    public boolean isLocalHost;
    public boolean isResource;
    public boolean isWindows;
    public DefaultHelpBroker mainHB;
    public HelpSet mainHS;
    public QueryMenuBar menubar;
    private JLabel messageLabel;
    private JTextArea nonQueryTextArea;
    public SQLParser parser;
    TabbedPanePopupMenu popupMenu = null;
    /**
     * Preferences object shared with the rest of the tool; it supplies the divider location, page
     * size, history length and whether SELECT results get table tabs, and is saved on exit.
     */
    public PreferencesXml px = PreferencesXml.getPreferencesXml();
    private JLabel queryTimeLabel;
    public QueryToolBar queryToolbar;
    /**
     * Static bundle for all user-visible strings; localeChanged replaces it, so strings already
     * shown keep the old language until they are set again.
     */
    static DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool",LocaleManager.getLocale());
    private JLabel rowPositionLabel;
    public SQLTextPane sqlTextArea;
    private JLabel systemTimeLabel;
    public JTabbedPane tabbedPane;
    public TableToolBar tableToolBar;
    private Cursor wait_cursor;

    /**
       Constructs each frame.
     */
    public QueryFrame() {
        isWindows = true;
        historyComboBox = new SteppedComboBox();
        messageLabel = new JLabel();
        dbLabel = new JLabel();
        queryTimeLabel = new JLabel();
        rowPositionLabel = new JLabel();
        systemTimeLabel = new JLabel();
        nonQueryTextArea = new JTextArea();
        helpsetName = "JSQL.hs";
        menubar = new QueryMenuBar();
        queryToolbar = new QueryToolBar();
        buttonStatus = new boolean[]{
            false,false,false,false,false};
        parser = null;
        wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
        defCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        mainHS = null;
        mainHB = null;
        centerLocation = null;
        conn = null;
        isConnect = false;
        isLocalHost = true;
        isDBA = true;
        isResource = true;
        file_separator = System.getProperty("file.separator");

        alarm = new Alarm2();
        frame = this;
        frame.setTitle("JSQL");
        setSize(new Dimension(640, 480));
        tableToolBar = new TableToolBar();
        // Arms the clock alarm before the UI is built; wakeUp sets it again with the same
        // argument.
        alarm.setAlarm(this, 1l);
        /* Set Application Icon Image */
        setIconImage(DBAImageResource.getResource(getClass(),"/images/jsql.gif").getImage());

        //+ Create Panel
        JPanel upPane = new JPanel(new BorderLayout());
        JPanel downPane = new JPanel(new BorderLayout());
        tabbedPane = new DbaTabbedPane(SwingConstants.BOTTOM);
        sqlTextArea = new SQLTextPane();
        JScrollPane sqlScrollPane = new JScrollPane(sqlTextArea);
        nonQueryTextArea.setEditable(false);
        AsSQLResultPane nonQueryScrollPane = new 
            AsSQLResultPane(nonQueryTextArea, buttonStatus);
        sqlScrollPane.setPreferredSize(new Dimension(600, 100));
        tabbedPane.setPreferredSize(new Dimension(400, 300));
        tabbedPane.setBorder(BorderFactory.createLoweredBevelBorder());
        // Called after menubar is created, so initHelpSet can enable its help menu item; if the
        // help set cannot be loaded, only the broker fields stay null and help calls become
        // no-ops.
        initHelpSet(true);
        //+ Information panel
        JPanel infoPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
        infoPane.setBorder(BorderFactory.createRaisedBevelBorder());
        messageLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        messageLabel.setPreferredSize(new Dimension(220, 18));
        dbLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        dbLabel.setPreferredSize(new Dimension(130, 18));
        queryTimeLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        queryTimeLabel.setPreferredSize(new Dimension(100, 18));
        rowPositionLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        rowPositionLabel.setPreferredSize(new Dimension(130, 18));
        systemTimeLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        systemTimeLabel.setPreferredSize(new Dimension(150, 18));
        infoPane.add(messageLabel);
        infoPane.add(dbLabel);
        infoPane.add(queryTimeLabel);
        infoPane.add(rowPositionLabel);
        infoPane.add(systemTimeLabel);
        queryToolbar.setOrientation(JToolBar.HORIZONTAL);
        historyComboBox.setMaximumRowCount(10);
        historyComboBox.setBackground(Color.white);
        historyComboBox.setPreferredSize(new Dimension(250, 15));
        JPanel toolbarPanel = new JPanel(new BorderLayout());
        toolbarPanel.add(queryToolbar, BorderLayout.WEST);
        toolbarPanel.add(historyComboBox, BorderLayout.EAST);
        // This text pane becomes tab 0. clearResultPane never removes index 0, localeChanged
        // renames index 0, and both run methods select index 0 when they finish.
        tabbedPane.add(res.getString("SQL_Result"), nonQueryScrollPane);
        upPane.add(toolbarPanel, BorderLayout.NORTH);
        upPane.add(sqlScrollPane, BorderLayout.CENTER);
        downPane.add(tabbedPane, BorderLayout.CENTER);
        downPane.add(infoPane, BorderLayout.SOUTH);
        downPane.add(tableToolBar, BorderLayout.EAST);
        containPane.add(upPane, JSplitPane.TOP);
        containPane.add(downPane, JSplitPane.BOTTOM);
        // A stored location of 0 means none was saved, so the split pane keeps its default divider
        // position.
        if(px.getDividerLocation() != 0)
            containPane.setDividerLocation(px.getDividerLocation());
        setJMenuBar(menubar);
        setContentPane(containPane);
        // Replaces the true set at the top of the constructor with the value found from the
        // platform's file separator.
        isWindows = isWindows();
        // Closing is handled in processWindowEvent, which asks for confirmation in
        // exitApplication; with DO_NOTHING_ON_CLOSE the window stays open if the user answers no.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new QueryFrameWindowListener(this));
        // The handler is named by a string, so renaming historyComboBox_actionPerformed also needs
        // this literal changed, or selections stop reaching the editor.
        historyComboBox.addActionListener(new ReflectionAction(this, 
                         "historyComboBox_actionPerformed"));
        sqlTextArea.addKeyListener(new QueryFrameKeyListener(this));
        tabbedPane.addMouseListener(new QueryFrameMouseListener(this));
        // Every tab change calls ButtonAction on the newly selected pane, so each component added
        // to tabbedPane must implement AsQueryPaneInterface.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                tabbed_actionPerformed(e);
            }
        });
        sqlTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
        nonQueryTextArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
    }

    /**
     * Runs the whole editor text as one script. AsJsql writes results and messages to the text
     * pane, the combo box history is updated, and controls are enabled or disabled from the
     * connection state. If table display is on, each SELECT the script held is run again through
     * ExecuteSql, and each of those runs adds a result tab.
     */
    public void ExecuteCommand() {

        mySetCursor(true);
        String s = sqlTextArea.getText().trim();

        // Whitespace-only input is refused with a dialog before any result tab is closed.
        if (s.length() == 0) {
            GuiUt.showErrorDlg(this.frame, res.getString("No_SQL_command_"), "");
            mySetCursor(false);
            return;
        }

        // Closes the statements of earlier result tabs and removes those tabs before the new run
        // adds its own.
        clearResultPane();
        messageLabel.setText(res.getString("In_Process"));
        String sqlStatement = sqlTextArea.getText();
        if (sqlStatement.equalsIgnoreCase("")) {
            return;
        }
        try {
            nonQueryTextArea.setText("");
            // The text is encoded as UTF-8 bytes and decoded with the same charset, so AsJsql
            // receives a Reader over the exact editor contents; "UTF8" is also passed to it as the
            // encoding name.
            ByteArrayInputStream in = new ByteArrayInputStream(sqlStatement.getBytes("UTF8"));
            asJSql = new AsJsql(new InputStreamReader(in, "UTF8"),
                                new AsOutputStream(nonQueryTextArea),
                                "UTF8",
                                conn == null ? null : conn.getDbConnection());
            // The parser of the first run is kept and later runs do not replace it.
            if(parser == null)
                parser = asJSql.parser;

            asJSql.displayTime(asJSql.totalTime);

            // Puts this run's statements at the head of the history list; convertHistory keeps the
            // editor text the same.
            convertHistory(asJSql.queryVector);
            try {
                        // With an open connection, the editing and run controls are enabled. With
                        // a closed one, they are disabled, and the editor, output, history, row
                        // and time fields are cleared. With no connection at all, the same happens
                        // and the message reads "No connection".
                        if (conn != null)
                        {
                            if (!conn.getDbConnection().isClosed())
                            {
                                menubar.disconnectItem.setEnabled(true);
                                menubar.executeItem.setEnabled(true);
                                menubar.executeBatchItem.setEnabled(true);
                                menubar.saveItem.setEnabled(true);
                                menubar.loadItem.setEnabled(true);
                                queryToolbar.runCommandButton.setEnabled(true);
                                queryToolbar.loadCommandButton.setEnabled(true);
                                queryToolbar.saveCommandButton.setEnabled(true);
                                queryToolbar.clearCommandButton.setEnabled(true);
                                frame.sqlTextArea.setEnabled(true);
                            }
                            else
                            {
                                menubar.disconnectItem.setEnabled(false);
                                menubar.executeItem.setEnabled(false);
                                menubar.executeBatchItem.setEnabled(false);
                                menubar.saveItem.setEnabled(false);
                                menubar.loadItem.setEnabled(false);
                                queryToolbar.runCommandButton.setEnabled(false);
                                queryToolbar.loadCommandButton.setEnabled(false);
                                queryToolbar.saveCommandButton.setEnabled(false);
                                queryToolbar.clearCommandButton.setEnabled(false);
                                frame.sqlTextArea.setEnabled(false);
                                rowPositionLabel.setText("");
                                sqlTextArea.setText("");
                                nonQueryTextArea.setText("");
                                historyComboBox.removeAllItems();
                                queryTimeLabel.setText("");
                            }
                            messageLabel.setText(res.getString("Process_done"));
                        }
                        else
                        {
                            messageLabel.setText(res.getString("No_connection"));
                            menubar.disconnectItem.setEnabled(false);
                            menubar.executeItem.setEnabled(false);
                            menubar.executeBatchItem.setEnabled(false);
                            menubar.saveItem.setEnabled(false);
                            menubar.loadItem.setEnabled(false);
                            queryToolbar.runCommandButton.setEnabled(false);
                            queryToolbar.loadCommandButton.setEnabled(false);
                            queryToolbar.saveCommandButton.setEnabled(false);
                            queryToolbar.clearCommandButton.setEnabled(false);
                            frame.sqlTextArea.setEnabled(false);
                            sqlTextArea.setText("");
                            nonQueryTextArea.setText("");
                            historyComboBox.removeAllItems();
                            rowPositionLabel.setText("");
                            queryTimeLabel.setText("");
                        }

                // Result tabs are built only when the preference is on and conn is not null; a
                // closed connection still reaches ExecuteSql and fails there.
                if (frame.px.getDisplayTableModel() == true && conn!=null)
                {
                    Vector queryStrVector = asJSql.selectQueryVector;
                    Vector tableName = asJSql.queryTableName;

                    // The two vectors are read by the same index, so queryTableName must have at
                    // least as many entries as selectQueryVector. For example, queries {q0, q1}
                    // with tables {A, B} add tabs titled A and B.
                    int size = queryStrVector.size();
                    for (int i = 0; i < size; i++)
                    {
                        int tabs = tabbedPane.getTabCount();
                        ExecuteSql(queryStrVector.get(i).toString(), tableName.get(i).toString());
                        // The tooltip goes on the tab this query added, if it added one.
                        if (tabbedPane.getTabCount() > tabs)
                            tabbedPane.setToolTipTextAt(tabs,queryStrVector.get(i).toString());
                    }
                }
                    // These three table-toolbar buttons end each run disabled, whatever tabs were
                    // added.
                    tableToolBar.lastPageDbaButton.setEnabled(false);
                    tableToolBar.pageDownDbaButton.setEnabled(false);
                    tableToolBar.saveTableDbaButton.setEnabled(false);
             }
             catch (Exception ex)
             {
                 mySetCursor(false);
                 ex.printStackTrace();
                 messageLabel.setText(res.getString("Process_fail"));
            }
       }
       catch (IOException e) {
            mySetCursor(false);
            e.printStackTrace();
            messageLabel.setText(res.getString("Process_fail"));
       }

       mySetCursor(false);
       // Tab 0, the statement output, is always left selected, even when result tabs were added.
       tabbedPane.setSelectedComponent(tabbedPane.getComponentAt(0));

   }

   /**
    * Loads one window of rows into an existing table model, replacing its current rows. Column
    * names and types come from the lists built by the other ExecuteSql, and their size sets how
    * many columns are read. An SQLException resets the cursor, closes the result set and prints
    * the trace; the model keeps any rows added before the failure.
    */
   public void ExecuteSql(Statement stmt,
                           String sqlStatement,
                           ArrayList nameRecord,
                           ArrayList dataTypeRecord,
                           AsTableModel tableModel,
                           int start, int end) {
       ResultSet rs = null;

       try {

           // The window is appended to the query text. For example, start 100 and end 200 append
           // "limit 100, 100", that is, an offset and a row count.
           rs = stmt.executeQuery(sqlStatement+"limit "+ start+", "+(end-start));

           if (rs == null) {
               System.out.println("error,rs is null,this is happend in jsql QueryFrame.java->ExecuteSql.");
               return;
           }

           // Clearing first makes the model hold only this window; if no rows come back, the table
           // ends up empty.
           tableModel.dataRecord.removeAllElements();

           // simple way for object for blob & clob
           InputStream in  = null;
           Blob blob = null;
           Clob clob = null;

           int size = nameRecord.size();
           String colType = null;
           long length; /* blob , clob length */
           Object[] rowData = null;
           while (rs.next()) {
               rowData = new Object[size];
               for (int col = 0; col < size; col++) {
                    colType = dataTypeRecord.get(col).toString().trim();
                    // Binary and oid columns are shown as strings, with SQL NULL turned into an
                    // empty string.
                    if (colType.equalsIgnoreCase("binary") || colType.equalsIgnoreCase("oid")) {
                             String value = rs.getString(col + 1);
                             rowData[col] = rs.wasNull() ? "" : value;
                    } else if(colType.equalsIgnoreCase("long varchar") || 
                              colType.equalsIgnoreCase("clob") || 
                              colType.equalsIgnoreCase("nclob")){
                      // wasNull still refers to getClob here, because length() is not a ResultSet
                      // getter; a NULL clob gets length 0 and no stream.
                      clob = rs.getClob(col+1);
                      length = rs.wasNull() ? 0 : clob.length();
                      // A length of -1 leaves this cell null in rowData; any other length produces
                      // a BlobCellObject.
                      if ( length != -1L) {
                        if (!rs.wasNull())
                          in = clob.getAsciiStream();
                        // The cell gets the column's name, type, length, null flag and ascii
                        // stream. The clob is then closed through a cast, which needs the driver
                        // to return its JdbcOdbcClob type.
                        rowData[col] = new BlobCellObject(nameRecord.get(col).toString(),
                                                          dataTypeRecord.get(col).toString(),
                                                          length,
                                                          rs.wasNull(),
                                                          in); /* BlobCellObject */
                        // if input stream is opened, close it!!
                        if (!rs.wasNull())
                          ((JdbcOdbcClob) clob).close();
                      }
                    } else if(colType.equalsIgnoreCase("long varbinary")||
                              colType.equalsIgnoreCase("blob")||
                              colType.equalsIgnoreCase("file")){
                      // Same handling as the clob branch, using a binary stream. Closing through
                      // JdbcOdbcBlob needs the driver to return that type.
                      blob = rs.getBlob(col+1);
                      length = rs.wasNull() ? 0 : blob.length();
                      if ( length != -1L) {
                        if (!rs.wasNull()){
                          in = blob.getBinaryStream();
                        }
                        rowData[col] = new BlobCellObject(nameRecord.get(col).toString(),
                                                          dataTypeRecord.get(col).toString(),
                                                          length,
                                                          rs.wasNull(),
                                                          in); /* BlobCellObject */
                        // if input stream is opened, close it!!
                        if (!rs.wasNull())
                          ((JdbcOdbcBlob) blob).close();
                      }
                    } else {
                        // All other column types keep whatever object the driver returns.
                        rowData[col] = rs.getObject(col + 1); /* Object */
                    }
               }
               tableModel.dataRecord.addElement(rowData);
           }

           rs.close();
           // One event for the whole model tells any attached JTable to reload all rows and
           // columns.
           tableModel.fireTableChanged(new TableModelEvent(tableModel));
       }    // end try
       catch (SQLException e) {
           mySetCursor(false);
           try {
               if (rs != null) {
                   rs.close();
               }
               rs = null;
           }
           catch (SQLException ex1) {
               ex1.printStackTrace();
           }
           e.printStackTrace();
       }    // end catch
   }

    /**
       Runs the sql command and adds a result tab for it.
       @param sqlStatement sql command
       @param tableName table name
     */
   public void ExecuteSql(String sqlStatement, String tableName) {
       // Adds a result tab for one SELECT. It counts the rows of tableName, sets up the paging
       // state, and runs the query for its first window only to read column names and types. The
       // table model is created empty, and the statement stays open inside the new AsQueryPane. On
       // an SQLException no tab is added, and the open result sets and the statement are closed.
       ResultSet rsMax = null;
       ResultSet rs = null;
       java.sql.Statement stmt = null;
       try {

           // The statement is scroll-insensitive and read-only. It is handed to AsQueryPane, and
           // clearResultPane closes it; only a failed query closes it here.
           stmt = conn.getDbConnection().createStatement(
                   ResultSet.TYPE_SCROLL_INSENSITIVE,
                   ResultSet.CONCUR_READ_ONLY);
           if (stmt == null) {
               System.out.println("error, this is happened in jsql QueryFrame.java->ExecuteSal..");
               return;
           }

           int max = 0;
           // The row count comes from the whole table named by tableName, not from the SELECT, so
           // paging assumes the query returns that table's rows.
           rsMax = stmt.executeQuery("select count(*) from " + tableName);
           if (rsMax == null) {
               System.out.println("error,rs is null,this is happend in jsql QueryFrame.java->ExecuteSql.");
               return;
           }

           rsMax.next();
           max = rsMax.getInt(1);
           rsMax.close();
           int start = 0;
           // The page size comes from preferences. For example, 250 rows with a page size of 100
           // give end = 100; 40 rows give end = 40.
           int jump = frame.px.getNumRecord();
           int end = (max < jump) ? max : jump;
           // The paging state is {start, end, total rows, page size, 0}. With 250 rows and a page
           // size of 100 it is {0, 100, 250, 100, 0}.
           int[] info = {
               start, end, max, jump, 0
           };

           // These flags follow the order setToolbarStatus reads: first, page up, last, page down,
           // save. More rows than one page enable last and page down. For example, 250 rows with a
           // page size of 100 give {false, false, true, true, true}.
           boolean[] enable = {
               false, false, max > jump, max > jump, true
           };

           // Runs the first window, for example "limit 0, 100", but only its metadata is used
           // below.
           rs = stmt.executeQuery(sqlStatement+"limit "+ start+", "+(end-start));

           if (rs == null) {
               System.out.println("error,rs is null,this is happend in jsql QueryFrame.java->ExecuteSql.");
               return;
           }

           // Column names and type names are read by 1-based JDBC index into two parallel lists
           // that both ExecuteSql overloads share.
           ResultSetMetaData meta = rs.getMetaData();
           ArrayList nameRecord = new ArrayList();
           ArrayList dataTypeRecord = new ArrayList();
           int numOfColumn = meta.getColumnCount();
           for (int i = 0; i < numOfColumn; i++) {
               nameRecord.add(meta.getColumnName(i + 1));
               dataTypeRecord.add(meta.getColumnTypeName(i + 1));
           }

           Vector dataRecord = new Vector();

           // The result set is closed before being handed to AsQueryPane, and dataRecord is still
           // empty at this point.
           rs.close();

           AsTableModel tableModel = new AsTableModel(nameRecord, dataTypeRecord, dataRecord);

           JTable resultTable = new JTable(tableModel);
           resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

           // The pane receives the paging arrays, the query text, the model and table, the column
           // lists, and the open statement; clearResultPane later closes that statement.
           AsQueryPane resultScrollPane = new AsQueryPane(info, enable, sqlStatement,
                                                          tableModel, resultTable,
                                                          nameRecord, dataTypeRecord,
                                                          rs, stmt);
           tabbedPane.add(tableName, resultScrollPane);

           // Columns whose type name isBlobType accepts get a BlobEditor as their cell editor.
           for (int col = 0; col < numOfColumn; col++) {
             if (isBlobType(dataTypeRecord.get(col).toString())) {
                setUpBlobEditor(resultTable, tableModel, col);
             }
           }
           if (frame != null) frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       }
       catch (SQLException ex) {
           mySetCursor(false);
           try {
               if (rsMax != null) {
                   rsMax.close();
               }
               rsMax = null;

               if (rs != null) {
                   rs.close();
               }
               rs = null;
           }
           catch (SQLException ex1) {
               ex1.printStackTrace();
           }
           // The statement is closed only on failure, since no pane was created to own it.
           DbaObject.close(stmt);
           ex.printStackTrace();
       }

   }

    /**
     * Ask the query analyzer's frame to get textpane focus.
     */
    public void askFocus() {
        sqlTextArea.requestFocus();
    }

    // Clear A Tab
    public void clearATab() {
        // Removes whichever tab is selected, by index, without closing any statement.
        tabbedPane.remove(tabbedPane.getSelectedIndex());
    }

    public void clearButtonStatus(boolean flag) {
        queryToolbar.clearCommandButton.setEnabled(flag);
    }

    public void clearNonQueryPane() {
        nonQueryTextArea.setText("");
    }

    public void clearQueryPane() {
        sqlTextArea.setText("");
    }

    // Reset result pane, close all query panes.
    public void clearResultPane() {
        // Tab 0 is kept. The loop runs from the last index down to 1, so each removal leaves lower
        // indices valid; with 4 tabs it removes 3, 2 and then 1. Each tab is cast to AsQueryPane,
        // and the first exception stops the loop, leaving the remaining tabs in place.
        if (tabbedPane.getTabCount() > 1) {
            AsQueryPane mypane = null;
            try {
                int count = tabbedPane.getTabCount() - 1;
                for (int i = count; i > 0; i--) {
                    mypane = (AsQueryPane) tabbedPane.getComponentAt(i);
                    mypane.stmt.close();
                    tabbedPane.remove(i);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the history list with the newest statements first, keeping at most the number set
     * in preferences.
     */
    public void convertHistory(Vector v) {
        String originalString = sqlTextArea.getText();
        int newSize = v.size();
        int hisSize = frame.px.getNumHistoryCmd();
        int oriSize = historyComboBox.getItemCount();
        Vector temp = new Vector();

        // When the new statements alone fill the history, only the last hisSize of them are kept,
        // newest first. For example, 12 new with a limit of 10 keeps v[11] down to v[2].
        if (newSize >= hisSize) {
            historyComboBox.removeAllItems();
            for (int i = newSize; i > newSize - hisSize; i--) {
                temp.add(v.get(i - 1));
            }
            historyComboBox.setModel(new DefaultComboBoxModel<>(temp));
        } else {
            // Otherwise the remaining room is filled from the front of the old list. For example,
            // a limit of 10 with 3 new and 8 old gives room for 7: v[2], v[1], v[0], then old
            // items 0 to 6.
            int loseSize = hisSize - newSize;
            if (loseSize >= oriSize) {
                loseSize = oriSize;
            }
            for (int i = newSize; i > 0; i--) {
                temp.add(v.get(i - 1));
            }
            for (int j = 0; j < loseSize; j++) {
                temp.add(historyComboBox.getItemAt(j));
            }
            historyComboBox.removeAllItems();
            historyComboBox.setModel(new DefaultComboBoxModel<>(temp));
        }
        // Removing items fires the combo box's action handler, which copies the selected item into
        // the editor, so the editor text saved at the start is put back.
        sqlTextArea.setText(originalString);
    }

    // Copy file from one place to another place.
    public void copyFile(File sFile, File dFile) {
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            dFile.createNewFile();
            in = new FileInputStream(sFile.getAbsolutePath());
            out = new FileOutputStream(dFile.getAbsolutePath());
            byte[] buff = new byte[1024];

            // read returns -1 at end of file, which ends the loop; a read of 0 bytes writes
            // nothing.
            for (int read = in.read(buff); read >= 0; read = in.read(buff)) {
                out.write(buff, 0, read);
            }

            in.close();
            out.close();
            sFile.delete();
            sFile.createNewFile();
        }
        catch (java.io.IOException ioe) {
            GuiUt.showErrorDlg(this, ioe.getMessage(), null);
        }
    }

    /**
     * Maps id through the help resource bundle, then attaches help to the component's help key and
     * to the button's action; either may be null. Does nothing if no help broker was created.
     */
    public void enableDialogHelp(Component comp, JButton button, String id,
                                 HelpSet hs) {
        if (mainHB == null) {
            return;
        }
        String helpid = helpres.getString(id);
        if (comp != null) {
            mainHB.enableHelpKey(comp, helpid, hs);
        }
        if (button != null) {
            mainHB.enableHelpOnButton(button, helpid, hs);
        }
    }

    /**
     * Unlike enableDialogHelp, the id is passed to the broker unmapped and the default help set is
     * used.
     */
    public void enableHelpKey(Component comp, String id) {
        if (mainHB == null) {
            return;
        }
        mainHB.enableHelpKey(comp, id, null);
    }

    /**
     * Runs a script file the same way ExecuteCommand runs the editor text, but builds no result
     * tabs and leaves the history alone. Output goes to the text pane, and also to resultFile when
     * one is given.
     */
    public void executeBatch(File batchFile, File resultFile, String encode) {
        mySetCursor(true);
        messageLabel.setText(res.getString("Running_batch_file"));

        try {
            FileInputStream in = new FileInputStream(batchFile);
            InputStreamReader reader = null;
            // A null encode makes both the reader and the writer use the platform default charset.
            if(encode != null)
                reader = new InputStreamReader(in, encode);
            else
                reader = new InputStreamReader(in);
            OutputStreamWriter writer = null;
            // Without a result file, the writer stays null and is passed to AsOutputStream as
            // null.
            if (resultFile != null) {
                if(encode != null)
                    writer = new OutputStreamWriter(new FileOutputStream(resultFile),encode);
                else
                    writer = new OutputStreamWriter(new FileOutputStream(resultFile));
            }
            nonQueryTextArea.setText("");

            asJSql = new AsJsql(reader, new AsOutputStream(nonQueryTextArea, writer),encode,
                                conn == null ? null : conn.getDbConnection());
            if(parser == null)
                parser = asJSql.parser;

            tabbedPane.setSelectedComponent(tabbedPane.getComponentAt(0));

                // Enables or disables the same controls as ExecuteCommand, but clears no fields;
                // with no connection, the message field is left unchanged.
                if (conn != null)
                {
                    if ( !conn.getDbConnection().isClosed())
                    {
                        menubar.disconnectItem.setEnabled(true);
                        menubar.executeItem.setEnabled(true);
                        menubar.executeBatchItem.setEnabled(true);
                        menubar.saveItem.setEnabled(true);
                        menubar.loadItem.setEnabled(true);
                        queryToolbar.runCommandButton.setEnabled(true);
                        queryToolbar.loadCommandButton.setEnabled(true);
                        queryToolbar.saveCommandButton.setEnabled(true);
                        queryToolbar.clearCommandButton.setEnabled(true);
                        frame.sqlTextArea.setEnabled(true);
                    }
                    else
                    {
                        menubar.disconnectItem.setEnabled(false);
                        menubar.executeItem.setEnabled(false);
                        menubar.executeBatchItem.setEnabled(false);
                        menubar.saveItem.setEnabled(false);
                        menubar.loadItem.setEnabled(false);
                        queryToolbar.runCommandButton.setEnabled(false);
                        queryToolbar.loadCommandButton.setEnabled(false);
                        queryToolbar.saveCommandButton.setEnabled(false);
                        queryToolbar.clearCommandButton.setEnabled(false);
                        frame.sqlTextArea.setEnabled(false);
                    }
                    messageLabel.setText(res.getString("Process_done"));
                }
                else
                {
                    menubar.disconnectItem.setEnabled(false);
                    menubar.executeItem.setEnabled(false);
                    menubar.executeBatchItem.setEnabled(false);
                    menubar.saveItem.setEnabled(false);
                    menubar.loadItem.setEnabled(false);
                    queryToolbar.runCommandButton.setEnabled(false);
                    queryToolbar.loadCommandButton.setEnabled(false);
                    queryToolbar.saveCommandButton.setEnabled(false);
                    queryToolbar.clearCommandButton.setEnabled(false);
                    frame.sqlTextArea.setEnabled(false);
               }
        }
        catch (SQLException e1) {
            mySetCursor(false);
            e1.printStackTrace();
        }
        catch (IOException e2) {
            mySetCursor(false);
            e2.printStackTrace();
        }

        mySetCursor(false);
    }

    /**
     * Asks for confirmation; on yes, saves preferences, disconnects, hides the window and ends the
     * JVM. Any exception is printed and the application keeps running.
     */
    public void exitApplication() {
        try {
            int reply = GuiUt.showOptionDlg(this, res.getString("JSQL_Exit"),
                            res.getString("Do_you_want_to_quit"));
            if (reply == JOptionPane.YES_OPTION) {
                px.save();
                menubar.disconnectItem_actionPerformed(null);
                setVisible(false);
                System.exit(0);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public Point getDefaultCenterLocation() {
        return centerLocation;
    }

    public int getDividerLocation() {
        return containPane.getDividerLocation();
    }
    
    /**
     * Help-file language code 2 selects "JJSQL.hs"; every other code selects "JSQL.hs".
     */
    private static String getHelpSetName() {
        String s = "JSQL.hs";
        switch(LocaleManager.getHelpFileLanguage()) {
            case 2:
                s = "JJSQL.hs";
                break; 
            default:
                s = "JSQL.hs";
                break;
        }
        return s;
    } 

    /**
     * Returns null when the selected component is not an AsQueryPane or nothing is selected; the
     * cast throws if the selected component does not implement AsQueryPaneInterface.
     */
    public AsQueryPane getSelectedQueryPanel() {
        AsQueryPaneInterface myPane = (AsQueryPaneInterface) tabbedPane.getSelectedComponent();
        if(myPane instanceof AsQueryPane) {
            return (AsQueryPane)myPane;
        }
        return null;
    }

    public DbaTabbedPane getTabbedPane() {
        return (DbaTabbedPane) tabbedPane;
    }

    public String getSqlText() {
        return sqlTextArea.getText();
    }

    public void historyComboBox_actionPerformed(ActionEvent e) {
        Object obj = historyComboBox.getSelectedItem();
        if (obj != null) {
            sqlTextArea.setText(obj.toString());
            if (obj.toString().trim().length() > 0) {
                historyComboBox.setToolTipText(historyComboBox.getSelectedItem().
                        toString());
            } else {
                historyComboBox.setToolTipText(null);
            }
        }
    }

    /**
     * Loads the help set named by getHelpSetName through this class's loader, then binds the
     * "home" help id to the root pane. Both broker fields are reset first, so a failure leaves
     * mainHB null, and the other help methods return early on that check. The flag only chooses
     * the state of the menu bar's help button; the help menu item is enabled either way.
     */
    private void initHelpSet(boolean flag) {
        try {
            mainHS = null;
            mainHB = null;
            helpres = new HelpResourceBundle("jsqlproperties.help");
            // This class's loader locates the help set.
            ClassLoader cl = QueryFrame.class.getClassLoader();
            helpsetName = getHelpSetName();
            URL url = HelpSet.findHelpSet(cl, helpsetName);
            mainHS = new HelpSet(cl, url);
            mainHB = (DefaultHelpBroker) mainHS.createHelpBroker();
            mainHB.enableHelpKey(getRootPane(),
                                 helpres.getString("home"),
                         null);
        }
        catch (Exception e1) {
            System.out.println("Help Set " + helpsetName + res.getString("not_found"));
            e1.printStackTrace();
        }
        catch (ExceptionInInitializerError err) {
            // Caught separately because it is an Error and not an Exception; the cause it wraps is
            // printed.
            System.err.println(res.getString("initialization_error_"));
            err.getException().printStackTrace();
        }

        if (menubar != null) {
            menubar.helpMenuItem.setEnabled(true);
            if (flag) {
                menubar.setHelpButton(true);
            } else {
                menubar.setHelpButton(false);
            }
        }
    }
    /**
     * Case-insensitive match on type names, in both spaced and unspaced forms, for example "LONG
     * VARCHAR" and "LONGVARCHAR"; these columns get a BlobEditor.
     */
    public boolean isBlobType(String type) {
        if (type.equalsIgnoreCase("LONGVARBINARY") || 
            type.equalsIgnoreCase("LONGVARCHAR") ||
            type.equalsIgnoreCase("FILE") ||
            type.equalsIgnoreCase("BLOB")||
            type.equalsIgnoreCase("CLOB")||
            type.equalsIgnoreCase("NCLOB")||
            type.equalsIgnoreCase("LONG VARBINARY")||
            type.equalsIgnoreCase("LONG VARCHAR"))
            return true;
        return false;
    }
    /**
     * True only when the file separator is a backslash.
     */
    public boolean isWindows() {
        String fileseparator = System.getProperty("file.separator");
        if (fileseparator.equals("\\")) {
            return true;
        }
        return false;
    }

    public void killHistory() {
        historyComboBox.removeAllItems();
    }

    /**
     * Reloads the bundle for the event's locale, or for the current LocaleManager locale when the
     * event is null. It then passes the event to the menu bar and both toolbars and renames tab 0.
     * The window title is reset only while disconnected.
     */
    public void localeChanged(LocaleChangeEvent e) {
        if(e != null)
           res = new DBAResourceBundle("resource.jsqltool",e.getLocale());
        else
           res = new DBAResourceBundle("resource.jsqltool",LocaleManager.getLocale());
        menubar.localeChanged(e);
        tableToolBar.localeChanged(e);
        queryToolbar.localeChanged(e);
        tabbedPane.setTitleAt(0, res.getString("SQL_Result"));
        if (!isConnect)
        {
            setTitle("JSQL - " + res.getString("No_connection"));
            setMessageField(res.getString("No_connection"));
        }
        else
        {
            setMessageField(res.getString("Database_connected"));
        }
        validate();
    }

    /**
     * Switches the frame, editor and output pane together between wait and default cursors. It
     * goes through the static frame, so it acts on the last frame built.
     */
    private void mySetCursor(boolean b) {

        if (b)
        {
            frame.setCursor(wait_cursor);
            sqlTextArea.setCursor(wait_cursor);
            nonQueryTextArea.setCursor(wait_cursor);
        }
        else
        {
            frame.setCursor(defCursor);
            sqlTextArea.setCursor(defCursor);
            nonQueryTextArea.setCursor(defCursor);
        }
    }

    /**
     * On closing, preferences are saved and the connection is dropped before exitApplication asks.
     * Answering no therefore leaves the window open but disconnected, and exitApplication
     * disconnects again on yes.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            try {
                px.save();
            }
            catch (Exception ee) {
                ee.printStackTrace();
            }
            menubar.disconnectItem_actionPerformed(null);
            exitApplication();
        }
    }

    public void setDBField(String dbInfo) {
        dbLabel.setText(dbInfo);
        dbLabel.setToolTipText(dbInfo);
    }

    public void setDefaultCenterLocation(Point p) {
        centerLocation = p;
    }

    /**
     * Maps id through the help bundle, tags the component for context help and points the help
     * menu item at the same topic; it does nothing without a broker or bundle.
     */
    public void setHelpID(Component comp, String id) {
        if (mainHB == null || helpres == null) {
            return;
        }
        String mapped = helpres.getString(id);
        CSH.setHelpIDString(comp, mapped);
        setHelpMenuitem(mapped);
    }

    /**
     * The id is used as given; setHelpID passes an already mapped one.
     */
    public void setHelpMenuitem(String id) {
        if (mainHB == null) {
            return;
        }
        mainHB.enableHelp(menubar.helpMenuItem, id, null);
    }

    public void setMessageField(String info) {
        messageLabel.setText(info);
        messageLabel.setToolTipText(info);
    }

    /**
     * Any negative time clears the field. For example, 35 shows the "Total_" string followed by
     * "35ms".
     */
    public void setQueryTimeField(long time) {
        if (time >= 0L) {
            queryTimeLabel.setText(res.getString("Total_") + time + "ms");
            queryTimeLabel.setToolTipText(res.getString("Total_") + time + "ms");
        } else {
            queryTimeLabel.setText("");
            queryTimeLabel.setToolTipText("");
        }
    }

    /**
     * A start of 0 clears the text; for example, row "5" with start 1 and end 100 shows "Row# :5(1
     * - 100)". The tooltip shows the maximum row count only when max is above 0.
     */
    public void setRowField(String row, int start, int end, int max) {
        if (max > 0) {
            rowPositionLabel.setToolTipText(res.getString("MAX_Row_") + max);
        } else {
            rowPositionLabel.setToolTipText("");
        }
        if (start != 0) {
            rowPositionLabel.setText("Row# :" + row + "(" + start + " - " + end + ")");
        } else {
            rowPositionLabel.setText("");
        }
    }

    /**
     * Needs at least five flags, in the same order as the enable array built in ExecuteSql: first,
     * page up, last, page down, save.
     */
    public void setToolbarStatus(boolean[] flags) {
        tableToolBar.firstPageDbaButton.setEnabled(flags[0]);
        tableToolBar.pageUpDbaButton.setEnabled(flags[1]);
        tableToolBar.lastPageDbaButton.setEnabled(flags[2]);
        tableToolBar.pageDownDbaButton.setEnabled(flags[3]);
        tableToolBar.saveTableDbaButton.setEnabled(flags[4]);
    }
    
    /**
     * Each call checks by name whether the JAI ScrollingImagePanel class is on the classpath. If
     * it is, the column gets a BlobEditorButton; if not, the missing-class message is printed and
     * a BlobEditorNoJAIButton is used. The editor is set on the column at that view index.
     */
    public void setUpBlobEditor(JTable table, AsTableModel tableModel, int index) {
        Class jaiClass = null;
        try {
            jaiClass = Class.forName("javax.media.jai.widget.ScrollingImagePanel");
        } catch (ClassNotFoundException cnfe) {
            System.out.println(cnfe.getMessage());
        }

        BlobEditorButtonInterface field;
        if ( jaiClass==null) {
            field = new BlobEditorNoJAIButton();
        } else {
            field = new BlobEditorButton();
        }
        BlobEditor editor = new BlobEditor(field, table, tableModel);
        TableColumn column = table.getColumnModel().getColumn(index);
        column.setCellEditor(editor);
    }

    /**
     * Empty text only disables the clear button, so F5 and F4 do nothing while the editor is
     * empty. With text, F5 runs it and F4 clears it, and any other key enables clear.
     */
    public void sqlTextPane_keyRelease(KeyEvent e) {
        if (sqlTextArea.getText().equalsIgnoreCase("")) {
            queryToolbar.clearCommandButton.setEnabled(false);
        } else if (e.getKeyCode() == KeyEvent.VK_F5) {
            ExecuteCommand();
        } else if (e.getKeyCode() == KeyEvent.VK_F4) {
            sqlTextArea.setText("");
            queryToolbar.clearCommandButton.setEnabled(false);
        } else {
            queryToolbar.clearCommandButton.setEnabled(true);
        }
    }

    /**
     * Lets the newly selected pane update its own controls; a null selection, as while tabs are
     * being removed, is ignored.
     */
    public void tabbed_actionPerformed(ChangeEvent e) {

        Component comp = tabbedPane.getSelectedComponent();
        if(comp == null) return;
        AsQueryPaneInterface mycomp = (AsQueryPaneInterface)comp;
        mycomp.ButtonAction(null);
    }

    /**
     * Cancels and sets the alarm again on each call, so the clock keeps refreshing for as long as
     * the alarm calls back. The time uses a short date and a medium time in the current
     * LocaleManager locale.
     */
    public void wakeUp() {
        alarm.cancelAlarm(this);
        Date date = new Date(System.currentTimeMillis());
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                        DateFormat.MEDIUM,
                                                        LocaleManager.getLocale());
        systemTimeLabel.setText(df.format(date));
        systemTimeLabel.paintComponents(systemTimeLabel.getGraphics());
        systemTimeLabel.revalidate();
        systemTimeLabel.repaint();
        alarm.setAlarm(this, 1L);
    }
}
