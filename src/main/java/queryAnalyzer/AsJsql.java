/*
 * Runs SQL text read from a reader through an SQLParser that has this object as its handler, and
 * executes connect, disconnect and plain statements. Each is echoed console-style after "SQL> "
 * and followed by its results or error on the writer. The two reader-based constructors call
 * process() as their last step, so all of the input is parsed and executed before construction
 * returns; the ResultSet constructor does not. Each statement's text is added to queryVector and
 * removed again when it fails. Selects also go to selectQueryVector and their schema.table names
 * to queryTableName. Output builds up in sb for saveQueryResult, and watch times each statement
 * into totalTime.
 */
package queryAnalyzer;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import dbmaker.sql.JdbcOdbcBlob;
import dbmaker.sql.JdbcOdbcClob;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import sqlparser.JSQLParserHandler;
import sqlparser.SQLParser;

public class AsJsql
	implements JSQLParserHandler
{

	/**
	 * Static, so every instance shares it; it is null until process() sets it to "\r\n" on Windows
	 * or "\n" elsewhere.
	 */
	static String LINEFEED = null;
	static String SPACE = " ";
	static String TAB = "\t";
	public Connection dbconn;
	public Stopwatch watch;
	public long totalTime;
	public Vector queryVector;
	public Vector selectQueryVector;
	public Vector queryTableName;
	private DBAResourceBundle res;
	private StringBuffer sb;

	/**
	 * SQLConnect loads this driver class and builds the URL as dblogin plus the database name,
	 * e.g. "jdbc:dbmaker:" + "mydb".
	 */
	final String driver = "dbmaker.sql.JdbcOdbcDriver";
	final String dblogin = "jdbc:dbmaker:";
	private Reader in;
	private Writer out;
	private String encoding;
	private ResultSet resultSet;
	public SQLParser parser;

	/**
	 * Does not call process(), so in, parser and watch stay null and LINEFEED is not set by this
	 * constructor.
	 */
	public AsJsql( OutputStreamWriter out , ResultSet rs)
	{
		res = new DBAResourceBundle("resource.jsqltool" ,
		                            zenvedex.locale.LocaleManager.getLocale());
		queryVector = new Vector();
		selectQueryVector = new Vector();
		queryTableName = new Vector();
		in = null;
		encoding = null;
		parser = null;
		dbconn = null;
		watch = null;
		totalTime = 0;
		sb = new StringBuffer();
		this.out = out;
		this.resultSet = rs;
	}
	/**
	 * Passes a null encoding to the four-argument constructor, which runs process().
	 */
	public AsJsql( InputStreamReader in, OutputStreamWriter out, Connection conn)
	{
		this(in,out,null,conn);
	}


	/**
	 * All fields must be set before process() runs, because the parser calls back into this object
	 * while it is still being constructed.
	 */
	public AsJsql( InputStreamReader in, OutputStreamWriter out, String enc, Connection conn)
	{
		res = new DBAResourceBundle("resource.jsqltool" ,
		                            zenvedex.locale.LocaleManager.getLocale());
		queryVector = new Vector();
		selectQueryVector = new Vector();
		queryTableName = new Vector();
		resultSet = null;
		parser = null;
		watch = null;
		totalTime = 0;
		sb = new StringBuffer();
		this.in = in;
		this.out = out;
		encoding = enc;
		dbconn = conn;
		process();
	}

	public AsJsql( InputStreamReader in , Writer out,String enc , Connection connection)
	throws UnsupportedEncodingException
	{
		res = new DBAResourceBundle("resource.jsqltool" ,
		                            zenvedex.locale.LocaleManager.getLocale());
		queryVector = new Vector();
		selectQueryVector = new Vector();
		queryTableName = new Vector();
		resultSet = null;
		parser = null;
		watch = null;
		totalTime = 0;
		sb = new StringBuffer();
		this.in = in;
		this.out = out;
		encoding = enc;
		dbconn = connection;
		process();
	}

	/**
	 * listOfArgs is read positionally: index 0 starts the recorded text, 2 is the database, 3 the
	 * user and 4 the password. With a five-element array whose last element is null, that element
	 * is dropped from the recorded text. For example, {"connect","to","db","u",null} is recorded
	 * as "connect to db u;".
	 */
	public void SQLConnect( String listOfArgs[])
	{
		String ini_statement = null;
		if(listOfArgs != null)
		{
			int length = 0;
			if ( listOfArgs[4]!=null )
			{
				length = listOfArgs.length;
			}else
			{
				length = listOfArgs.length-1;
			}

			ini_statement = listOfArgs[0] + " ";

			for ( int i = 1 ; i < length ; i++)
			{
				ini_statement = ini_statement+listOfArgs[i];
				if(i<(length-1))
				{
					ini_statement = ini_statement +" ";
				}
			}

			queryVector.add(ini_statement+";");
		}

		try
		{
			// If the driver cannot be loaded, the recorded text is removed and the message is
			// printed, but execution still goes on to the connect attempt below.
			Class.forName(driver);
		}
		catch (Exception ee)
		{

			queryVector.remove(queryVector.lastElement());
			try
			{
				out.write(ee.getMessage());
				out.write(LINEFEED+LINEFEED);
				out.flush();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			// Closes an open connection first, so only one connection is held at a time.
			if (dbconn != null && !dbconn.isClosed()) //disconnect if there is connection
			{
				dbconn.close();
			}
			dbconn = DriverManager.getConnection(dblogin + listOfArgs[2], listOfArgs[3] , listOfArgs[4]);
			// The frame receives the new connection together with the database and user names.
			QueryFrame.frame.conn.setDbConnection(dbconn, listOfArgs[2], listOfArgs[3]);
			out.write("SQL> ");
			// The echo stops at the first null element.
			for( int i = 0 ; i < listOfArgs.length && listOfArgs[i] != null ; i++)
			{
				out.write(listOfArgs[i]);
				out.write(SPACE);
			}
			out.write(LINEFEED+LINEFEED);
			out.flush();

			QueryFrame.frame.setDBField( listOfArgs[2] + "/" + listOfArgs[3] );
			QueryFrame.frame.setTitle("JSQL - " + listOfArgs[2]);

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception ee)
		{
			GuiUt.showErrorDlg(QueryFrame.frame, ee.getMessage(),"");
			queryVector.remove(queryVector.lastElement());
			try
			{
				out.write(ee.getMessage());
				out.write(LINEFEED+LINEFEED);
				out.flush();
			}


			catch(IOException ioexp)
			{
				ioexp.printStackTrace();
			}
		}
	}

	/**
	 * The disconnect text is recorded in queryVector whether or not a connection existed, and
	 * dropped again when closing the connection fails.
	 */
	public void SQLDisconnect( String statement )
	{
		queryVector.add(statement +";");
		try
		{
			out.write("SQL> ");
			out.write(statement);
			out.write(LINEFEED);
			// dbconn is reset to null only when closing succeeds; if closing throws, it keeps the
			// old connection.
			if( dbconn != null )
			{
				try
				{
					if(!dbconn.isClosed())
					{
						dbconn.close();
					}
					dbconn = null;
				}
				catch (Exception ee)
				{
					queryVector.remove(queryVector.lastElement());
					try
					{
						out.write(ee.getMessage());
						out.write(LINEFEED+LINEFEED);
						out.flush();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				// The database field is cleared even when closing failed.
				QueryFrame.frame.setDBField("");
			}
			else
			{
				out.write( res.getString("no_connection") );
				out.write(LINEFEED);
			}

		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * sb is never cleared. It holds all output since construction, and saveQueryResult writes that
	 * whole text; out gets only this statement's part, from start on.
	 */
	public void SQLStatement( String statement )
	{
		queryVector.add(statement +";");
		// Remembers where this statement's text begins in sb, so that only that part is written to
		// out.
		int start = sb.length();
		Statement stmt = null;
		try
		{

			sb.append("SQL> ");
			sb.append(statement);
			sb.append(LINEFEED);
			// Without a connection the statement stays in queryVector, and only the message is
			// written.
			if( dbconn == null )
			{
				sb.append(res.getString("no_connection"));
				sb.append(LINEFEED+LINEFEED);
				out.write(sb.substring(start));
				out.flush();
				return;
			}

			stmt=dbconn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
			                            ResultSet.CONCUR_READ_ONLY);
			long execution_time = 0;

			// watch is created in process(), so this path needs process() to have run first.
			watch.start();

			// execute returns true when the first result is a result set; otherwise the
			// update-count branch below is taken.
			if(stmt.execute(statement)) //is select statement
			{
				selectQueryVector.add(statement);//keep the valid select statement

			ResultSet rs=stmt.getResultSet();

			ResultSetMetaData rsMetaData = rs.getMetaData() ;

			//get table name
			String tbname = rsMetaData.getTableName(1);
			// The schema comes from column 1 only.
			String scheme_name = rsMetaData.getSchemaName(1);
			int columnCount = rsMetaData.getColumnCount();
			String columnTable = "";
			// Builds a comma-separated list of the tables that columns 2 to n come from, added to
			// the table of column 1. The check is a substring search, so a name already contained
			// in the list is skipped; for example, columns from T1, T1, T2 give "T1,T2".
			for(int idx = 1 ; idx < columnCount ; idx++)
			{
				columnTable = rsMetaData.getTableName(idx+1);
				if(tbname.indexOf(columnTable) < 0)
				{
					tbname = tbname+ "," +columnTable;
				}

			}


			queryTableName.add(scheme_name+"."+tbname);



			int rows = 0;
			String data = null;
			columnCount = rsMetaData.getColumnCount();
			int size = 0;
			int columnSize = 0;
			String columnName = null;
			int columnType = -1;

			// The header pads each column name to max(display size, name length in bytes).
			// Large-object types, including codes -10 and 301, use a width of 20 unless the name
			// is longer. For example, display size 10 with name "ID" gives "ID", 8 spaces and a
			// tab.
			for (int i = 0; i < columnCount; i++) //write header to out device
			{
				columnSize = rsMetaData.getColumnDisplaySize( i+1 );
				columnName = rsMetaData.getColumnName( i+1 );
				columnType = rsMetaData.getColumnType( i+1 );
				sb.append(columnName);

				if( columnName.getBytes().length > columnSize)
				{
					columnSize = columnName.getBytes().length;
				}
				else if( (columnType == java.sql.Types.CLOB) ||
				         (columnType == java.sql.Types.BLOB)||
				         (columnType == java.sql.Types.LONGVARBINARY)||
				         (columnType == java.sql.Types.LONGVARCHAR) || //for some clob columns
				         (columnType == -10)||
				         (columnType == 301))
				{
					columnSize = 20;
				}

				size = columnSize - columnName.getBytes().length;
				for (int j=0; j<size; j++)
				{
					sb.append(SPACE);
				}
				sb.append(TAB);
			}
			sb.append(LINEFEED);

			// The underline row repeats "=" to the same width worked out for the header.
			for (int i = 0; i < columnCount; i++)
			{
				columnSize = rsMetaData.getColumnDisplaySize(i+1);
				columnName = rsMetaData.getColumnName(i+1);
				columnType = rsMetaData.getColumnType(i+1);

				if( columnName.getBytes().length > columnSize)
				{
					columnSize = columnName.getBytes().length;
				}
				else if( (columnType == java.sql.Types.CLOB) ||
				         (columnType == java.sql.Types.BLOB)||
				         (columnType == java.sql.Types.LONGVARBINARY)||
				         (columnType == java.sql.Types.LONGVARCHAR) || //for some clob columns
				         (columnType == -10)||
				         (columnType == 301))
				{
					columnSize = 20;
				}

				for (int j=0; j<columnSize; j++)
				{
					sb.append("=");
				}
				sb.append(TAB);
			}
			sb.append(LINEFEED);

			int width = 0;

			while (rs.next())
			{

				size = 0;
				width = 0;
				rows++;

				for (int j = 0; j < columnCount; j++)
				{

					columnType = rsMetaData.getColumnType( j+1 );
					Object obj = null;
					String s = null;

					switch(columnType)
					{

					case -10:
					case java.sql.Types.LONGVARBINARY:
					case 301:
					case java.sql.Types.BLOB: //Blob
						Blob blob1 = rs.getBlob(j + 1);

						// A large object is shown only as "<BLOB>" followed by its length, or as
						// "NULL"; wasNull() here reflects the getBlob call just made.
						long len1 = rs.wasNull() ? 0 : blob1.length();
						data = rs.wasNull() ? "NULL" : "<BLOB>"+len1;

						if(!rs.wasNull())	{
							((JdbcOdbcBlob)blob1).close();
						}
						break;

					// An empty string is shown as "NULL", the same as a SQL null.
					case java.sql.Types.BIT:
					case java.sql.Types.BINARY:
						s = rs.getString(j + 1);

						if(s != null)
						{
							if(s.length() > 0)
							{
								data = s;
							}
							else
							{
								data = "NULL";
							}
						}
						else
						{
							data = "NULL";
						}
						break;

					case java.sql.Types.LONGVARCHAR:
					case java.sql.Types.CLOB: //Clob
						Clob clob = rs.getClob(j+1);
						long len = rs.wasNull() ? 0 : clob.length();

						data = (rs.wasNull()) ? "NULL" : "<CLOB>"+len;

						if(!rs.wasNull())	{
							((JdbcOdbcClob)clob).close();
						}

						break;

					case java.sql.Types.NULL: //NULL
						data = "NULL";
						break;

					case java.sql.Types.VARCHAR:  //Varchar
						obj = rs.getObject(j + 1);
						if (obj == null)
						{
							data = "NULL";
						}
						else
						{
							if (obj.toString().length() > 0)
							{
								data = obj.toString();
							}
							else
							{
								data = "NULL";
							}
						}
						break;


					default:
						obj = rs.getObject(j + 1);
						if (obj == null)
						{
							data = "NULL";
						}
						else
						{
							if (obj.toString().length() > 0)
							{
								data = obj.toString();

							}
							else
							{
								data = "NULL";
							}
						}
						break;
					}

					// The data width uses the same rule as the header. When the value is longer
					// than the width, width goes negative and no padding is added, so that row's
					// columns shift right.
					if( (columnType == java.sql.Types.CLOB) ||
					    (columnType == -10) ||
					    (columnType == java.sql.Types.BLOB) || (columnType == java.sql.Types.LONGVARBINARY) ||
					    (columnType == java.sql.Types.LONGVARCHAR)||
					     (columnType == 301))
					{

						size = 20;
					}
					else
					{
						size = rsMetaData.getColumnDisplaySize(j+1);
					}

					if(rsMetaData.getColumnName(j+1).getBytes().length > size)
					{
						size = rsMetaData.getColumnName(j+1).getBytes().length;
					}

					width = size - data.getBytes().length;
					sb.append(data); //write data to out device
					for (int k = 0; k < width; k++)
					{
						sb.append(SPACE);
					}
					sb.append(TAB);
				}
				sb.append(LINEFEED);

			}

			// The timer is stopped only after every row has been fetched and formatted, so the
			// reported time covers that work too.
			watch.stop();
			totalTime = totalTime + watch.getElapsedTime();
			// execution_time starts at 0, so it equals this statement's elapsed time, while
			// totalTime keeps adding up across statements.
			execution_time = execution_time + watch.getElapsedTime();

			rs.close();
			stmt.close();

			sb.append(LINEFEED);

			sb.append(rows + " " + res.getString("rows_selected"));
			sb.append(LINEFEED+LINEFEED);

			sb.append(res.getString("execution_time")+ execution_time+" ms");
			sb.append(LINEFEED+LINEFEED);

			out.write(sb.substring(start));
			out.flush();
		}
		else
		{
			// A count of -1 means there was no update count, and no count line is written.
			int count = stmt.getUpdateCount();

			// first word of the statement, or the whole statement if it has no space
			int spacePos = statement.indexOf(" ");
			String act_str = spacePos < 0 ? statement : statement.substring(0,spacePos);
			// The message is chosen by the first word, ignoring case; for example, "insert into t
			// values(1)" gives act_str "insert" and the rows_inserted text.
			if(count>=0)
			{
				if(act_str.equalsIgnoreCase("insert"))
				{
					sb.append(count + " " + res.getString("rows_inserted"));
				}
				else if(act_str.equalsIgnoreCase("delete"))
				{
					sb.append(count + " " + res.getString("rows_deleted"));
				}
				else if(act_str.equalsIgnoreCase("update"))
				{
					sb.append(count + " " + res.getString("row_updated"));
				}
				else
				{
					sb.append(count + " " + res.getString("rows_effected"));
				}

			}
			watch.stop();
			execution_time = execution_time + watch.getElapsedTime();

			totalTime = totalTime + watch.getElapsedTime();
			sb.append(LINEFEED+LINEFEED);
			sb.append(res.getString("execution_time")+ execution_time+" ms");
			sb.append(LINEFEED+LINEFEED);

			stmt.close();
			stmt = null;
			out.write(sb.substring(start));
			out.flush();

		}
	}
	catch (SQLException sqle)
	{
		// The failed statement is dropped from the history; the error code and message are
		// appended to sb, so they are also included in saveQueryResult output.
		queryVector.remove(queryVector.lastElement());
		DbaObject.close(stmt);
		try
		{
			sb.append(res.getString("error")+" ("+sqle.getErrorCode()+"): "+sqle.getMessage());
			sb.append(LINEFEED+LINEFEED);
			out.write(sb.substring(start));
			out.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

	}
	catch(IOException e)
	{
		e.printStackTrace();
	}

}

/**
 * Only forwards the time to the frame's query-time field.
 */
public void displayTime(long time)
{
	QueryFrame.frame.setQueryTimeField(time);
}

/**
 * Treats a backslash file separator as Windows; this decides LINEFEED.
 */
public boolean isWindows()
{
	String fileseparator = System.getProperty("file.separator");
	if ( fileseparator.equals("\\") )
	{
		return true;
	}
	else
	{
		return false;
	}
}

private void process()
{
	totalTime = 0;
	if( isWindows() )
	{
		LINEFEED = "\r\n";
	}
	else
	{
		LINEFEED= "\n";
	}

	// A parser already held by the frame is reinitialised on the new reader; otherwise a new
	// parser is built over in.
	if(QueryFrame.frame.parser==null)
	{
		parser = new SQLParser(in); //	Construct SQL Parser with Reader
	}
	else
	{
		QueryFrame.frame.parser.ReInit(in); //reinit stream
	}
	parser.setHandle(this);

	watch = new Stopwatch();

	try
	{
		// Parses the input with this object as the handler. Any exception shows the syntax-error
		// dialog and closes out without writing the completion message.
		parser.ExpressionList();

		out.write(res.getString("Execution_Complete"));
		out.flush();
		// out is closed here, so this instance cannot write to it again; saveQueryResult takes its
		// own writer.
		out.close();
	}
	catch (Exception ex)
	{
		GuiUt.showErrorDlg(QueryFrame.frame, res.getString("syntax_error_not_valid_sql_command"),"");
		ex.printStackTrace();
		DbaObject.close(out);
	}
}

/**
 * Writes all of sb, the output of every statement since construction, and closes the given writer.
 */
public void saveQueryResult(Writer out)
{
	try
	{
		out.write(sb.toString());
		out.close();
	}
	catch(IOException e)
	{
		e.printStackTrace();
	}
}


}
