/*
 * Opens a JDBC connection for a named database and choosing a connect mode first. The mode is set
 * through process-wide system properties and depends on whether the local config marks the
 * database as a terminal server and on the operating system. After connecting, it applies driver
 * options, reads a capability flag, and loads the version numbers and database directory through
 * getVersion. It records the outcome in isConnected, and in the shared QueryFrame flags when the
 * parent is a LoginDlg. disconnect uses startDB to decide whether to set a termination property
 * before closing. The version checks load the version information lazily if it is still missing.
 */
package queryAnalyzer;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DatabaseConnection
{
    /**
     * The connection URL is this prefix followed directly by the database name.
     */
    private final String dbLogin_String = "jdbc:dbmaker:";
    private final String dbDriverName_String = "dbmaker.sql.JdbcOdbcDriver";
    /**
     * Only stored and returned here. It stays 0 until setBlobFrameSize is called.
     */
    private int blob_frame_size = 0;
    private Connection dbconn=null;
    public boolean isSecure = true;
    public String dbname = "";
    public String username = "";
    public boolean isConnected = false;
    private String db_dir = "";
    private Component dlg;
    private Float fileversion = null;
    private Float version = null;
    public boolean isIDCAP = true;
    /**
     * Set only on the non-Windows terminal-server path. disconnect reads it to decide how the
     * database is left.
     */
    private boolean startDB = false;
    public DatabaseConnection(String dbName, String userName, String passwd, Component parent)
    {
        this.dlg = parent;
        try
        {
	    this.dbname  = dbName;
	    this.username = userName;
            // Loading the driver class comes before getConnection. If the class is missing, the
            // ClassNotFoundException handler below reports it.
            Class.forName(dbDriverName_String);
	    JdmConfig config = new JdmConfig();
	    if(!config.isTerminalServer(dbname)){
		//for Client/Server
		System.out.println("DM_DRIVER_MODE=CLIENT_SERVER");
	        // These properties apply to the whole JVM and are set before getConnection so that
	        // they are in effect when it runs. Later connections in the same process see them too.
	        System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
		System.out.println("DM_CONNECT_MODE=CONNECT_DB");
	        System.setProperty("DM_CONNECT_MODE", "CONNECT_DB");
	    }else{
            	if(!GuiUt.isWindows()){
                   	System.out.println("DM_CONNECT_MODE=START_DB");
                   	System.setProperty("DM_CONNECT_MODE", "START_DB");
            		startDB = true;
            	}else{
                   	System.out.println("DM_CONNECT_MODE=CONNECT_DB");
                   	System.setProperty("DM_CONNECT_MODE", "CONNECT_DB");
            	}
            }
            dbconn    = DriverManager.getConnection(dbLogin_String+dbName, userName, passwd);


            // With autocommit on, each statement is committed as soon as it finishes.
            dbconn.setAutoCommit( true );
            // driver-specific connection options
            ((dbmaker.sql.JdbcOdbcConnection)dbconn).setOption(1136, 0);

            ((dbmaker.sql.JdbcOdbcConnection)dbconn).setOption(1112, 12);

            ((dbmaker.sql.JdbcOdbcConnection)dbconn).setOption(1113, 1);

            ((dbmaker.sql.JdbcOdbcConnection)dbconn).setOption(1110, 12);

            ((dbmaker.sql.JdbcOdbcConnection)dbconn).setOption(1111, 7);

            // The capability flag is true only when option 28 reads as exactly 1.
            isIDCAP = ((dbmaker.sql.JdbcOdbcConnection)dbconn).getOptionInt(28) == 1;

            // SQL errors inside getVersion are shown and handled there, so they do not reach the
            // SQLException handler of this constructor.
            getVersion();
	    // Only a login dialog parent updates the shared frame's connection state. Other parents
	    // leave it untouched.
	    if(dlg instanceof LoginDlg)
	    {
	    	QueryFrame.frame.isConnect = true;
		QueryFrame.frame.isLocalHost = LoginDlg.isLocalHost(dbName);
	    }
	    isConnected = true;
        }
        catch( SQLException sqle )
        {
            sqle.printStackTrace();
	    // On a failed login, the frame is marked as not connected before the error dialog is
	    // shown.
	    if(dlg instanceof LoginDlg)
	    {
	    	QueryFrame.frame.isConnect = false;
	    }
	    GuiUt.showSQLException(dlg, null, sqle);
            isConnected = false;
        }
	catch( ClassNotFoundException ex )
        {
	    ex.printStackTrace();
	    GuiUt.showErrorDlg(dlg, ex.getMessage(),null);
            isConnected = false;
        }
	catch(Exception ex)
	{
	    ex.printStackTrace();
	    GuiUt.showErrorDlg(dlg, ex.getMessage(),null);
            isConnected = false;
	}
    }
    public void disconnect()
    {
        try
        {
            // If the connection was never opened, disconnect does nothing at all.
            if( dbconn != null )
            {
		// The property is set before close so it is in place when the connection closes, and
		// cleared for a database this process did not start.
		if(startDB){
			System.out.println("DM_DISCONNECT_MODE=TERMINATE_DB");
			System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
                }
		else System.clearProperty("DM_DISCONNECT_MODE");
                dbconn.close();
            }
        }
        catch( SQLException E )
        {
	    E.printStackTrace();
	    // Error code 5307 is printed but not shown to the user. Any other error is shown against
	    // the main frame.
	    if (E.getErrorCode() == 5307) return;
	    GuiUt.showSQLException(QueryFrame.frame, null, E);
        }
    }
    public int getBlobFrameSize()
    {
	return blob_frame_size;
    }

    public String getDBDir()
    {
	return db_dir;
    }
    public Connection getDbConnection()
    {
	return dbconn;
    }
    public Vector getUserNames()
    {
        Statement stmt       = null;
        ResultSet rs         = null;
        // An empty string is always inserted at index 0, even when the query fails. For example,
        // users A and B give ["", A, B].
        Vector retV = new Vector();
        try
        {
            stmt = dbconn.createStatement();
            rs = stmt.executeQuery("SELECT USER_NAME FROM SYSAUTHUSER");
            while( rs.next() )
                retV.addElement( rs.getString( 1 ));
            rs.close();
            stmt.close();
        }
        catch( SQLException exc )
        {
            exc.printStackTrace();
            // On the error path the closing happens here. On success the result set and statement
            // were closed just above.
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
	retV.insertElementAt("", 0);
        return retV;
    }

    /**
     * First takes DB_DBDIR from the config file section for this database, then reads the SYSINFO
     * rows ordered by ID. The first row becomes version and the second becomes fileversion.
     */
    private void getVersion () {
        Statement stmt       = null;
        ResultSet rs         = null;
        try{
            JdmConfig config = new JdmConfig();
            config.fileOpen("dmconfig.ini", dbname, "r");
            db_dir = config.getPara("DB_DBDIR", 4096);
	    if(db_dir != null)
		db_dir = db_dir.trim();
	    config.fileClose();
            stmt = dbconn.createStatement();
            rs = stmt.executeQuery( "select VALUE from SYSTEM.SYSINFO WHERE INFO in (" +
                                    "'FILE_VERSION', 'VERSION') ORDER BY ID");
	    if(rs.next()) version = new Float(rs.getString(1));
	    if(rs.next()) fileversion = new Float(rs.getString(1));
            rs.close();
	    // For example, version 3.6 or higher queries the server for its directory, and that value
	    // replaces the one from the config file.
	    if(version.floatValue() >= 3.6f){
                rs = stmt.executeQuery( "SELECT GETSYSINFO('DBDIR') FROM SYSTEM.SYSINFO");
	        if(rs.next()) {
		    db_dir = rs.getString(1);
	    	    if(db_dir != null)
		        db_dir = db_dir.trim();
		}
            	rs.close();
	    }
        }
        catch ( SQLException sqle ){
	    sqle.printStackTrace();
	    GuiUt.showSQLException(dlg, null, sqle);
            DbaObject.close(rs);
        }
        // The statement is closed on both the success and the error path.
        DbaObject.close(stmt);
    }
    /**
     * The test is strictly greater than 3.5, so 3.5 returns false and 3.51 returns true.
     */
    public boolean isFileVersionLater35(){
	if(fileversion == null){
            getVersion();
        }

        if(fileversion != null && fileversion.floatValue() > 3.5f){
            return true;
        }
        return false;
    }
    /**
     * A legal name starts with a letter or underscore and continues with letters, digits or
     * underscores. "_a1" passes, while "1a" and "a b" fail. An empty name returns true because the
     * loop never runs.
     */
    public boolean isLegalDatabaseObjectName(String name) {
        boolean isLegal = true;
        char ch;
        int size = name.length();
        for(int i=0;i<size;i++) {
            ch = name.charAt(i);
            if(i==0 && (Character.isLetter(ch) || ch=='_')) {
                isLegal = true;
            } else if(i==0) {
                isLegal = false;
                break;
            } else if(Character.isSpaceChar(ch)) {
                isLegal = false;
                break;
            } else if(Character.isLetterOrDigit(ch) || ch=='_') {
                isLegal = true;
            } else {
                isLegal = false;
                break;
            }
        }
        return isLegal;
    }
    public boolean isVersionLaterOrEqual36(){
	if(version == null){
            getVersion();
        }

        // The test includes 3.6 itself, which returns true.
        if(version != null && version.floatValue() >= 3.6f){
            return true;
        }
        return false;
    }


    /**
     * Takes the connection that a script's connect statement opened, in place of the closed one.
     */
    public void setDbConnection(Connection conn, String dbName, String userName)
    {
	dbconn = conn;
	dbname = dbName;
	username = userName;
	// Reloads the version and directory so that they describe the newly adopted database.
	getVersion();
    }

    public void setBlobFrameSize(int size)
    {
	blob_frame_size = size;
    }
    public void setDBDir(String db_dir)
    {
	// A non-null directory is trimmed, and null is stored as it is.
	if(db_dir != null)
	    this.db_dir = db_dir.trim();
	else
	    this.db_dir = db_dir;
    }
}
