/*
 * Wraps native Windows calls loaded from a native library: registry access, NT service install,
 * removal and listing, process launch and database start. The public methods turn Strings into
 * default-charset byte arrays for the native side. Registry handles travel in one-element int
 * arrays: OpenKey or CreateKey fills phkKey, which later SetValue, QueryValue, DeleteValue and
 * CloseKey calls reuse. The ODBC helpers build on these calls: listing data sources, registering
 * one and removing one.
 */
package zenvedex;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

public class winlib
{
	/**
	 * Driver name used in both the ODBCINST.INI and ODBC.INI entries. It is static, so the
	 * constructor's reassignment affects every instance.
	 */
	public static String DBMAKER_ODBC_DRIVER = "DBMaker 4.2 Driver";

	protected native int startDB(byte []dbname, byte []user,
		byte []password, byte []textmsg);
	protected native int winExec(byte[] commandline, int showcmd, 
		byte[] message);
	protected native int RegCreateKeyEx(int hKey, byte []lpSubKey, int []phkResult);
	protected native int getDataSource(int []phkKey, int index, DataSource ds);
	protected native int RegCloseKey(int []phkKey);
	protected native int RegOpenKeyEx(int hKey, byte []lpSubKey, int []phkResult);
	protected native int RegSetValueEx(int []phkResult, byte []lpValueName, 
		int dwReserved, byte [] data, int dwDataLen);
	protected native int RegDeleteKey(int hKey, byte []lpSubKey);
	protected native int RegDeleteValue(int []phkKey, byte []valueName);
	protected native int GetNTService(byte []servicenames, int []maxservices);
	protected native int RemoveNTService(byte []dbname);
	protected native int InstallNTService(byte []dbname, 
		byte []exename, int startOption);
	protected native int RegQueryValueEx(int []phkKey, byte []lpValueName, 
		int dwReserved, byte []lpData, int []dwDataLen);

	public int QueryValue(int []phkKey, String value,
		int dwReserved, byte []lpData, int []dwDataLen)
	{
		return RegQueryValueEx(phkKey, value.getBytes(), 
			dwReserved, lpData, dwDataLen);
	}

	public int SetValue(int []phkKey, String value,
		int dwType, byte [] data, int dwDataLen)
	{
		return RegSetValueEx(phkKey, value.getBytes(),dwType,
			data, dwDataLen);
	}
	public int installService(String svr_name, String svr_exe, int svrOption)
	{
		return InstallNTService(svr_name.getBytes(),
			svr_exe.getBytes(), svrOption);
	}
	public int removeService(String svr_name)
	{
		return RemoveNTService(svr_name.getBytes());
	}
	/**
	 * Picks the driver name from the locale setting, then loads the native library. If loading
	 * fails, it only prints a message, and any later native call throws UnsatisfiedLinkError.
	 */
	public winlib()
	{
		try {
			if (!LocaleManager.getIsDBMaker())
				DBMAKER_ODBC_DRIVER="DBMaster 4.2 Driver";
			System.loadLibrary("dmjdbaut");
		} catch (UnsatisfiedLinkError ule) {
			System.out.println("error loadlibrary dmjdbaut");
		}
	}
    public int CreateKey(int rootKey, String key, int []phkResult)
	{
		return RegCreateKeyEx(rootKey,key.getBytes(),phkResult);
	}
	public int OpenKey(int rootKey, String key, int []phkResult)
	{
		return RegOpenKeyEx(rootKey,key.getBytes(),phkResult);
	}

	public int CloseKey(int []phkKey)
	{
		return RegCloseKey(phkKey);
	}
	public int DeleteKey(int rootKey,String key)
	{
		return RegDeleteKey(rootKey, key.getBytes());
	}
	public int DeleteValue(int []phkKey, String value)
	{
		return RegDeleteValue(phkKey, value.getBytes());
	}

    /**
     * Calls the native start with a 1024-byte message buffer. Codes 0, 2, 3 and 11 become
     * localized messages that name the server executable; any other code returns the buffer text,
     * with the offset from 32 appended, so 35 yields the message plus " (3)".
     */
    public String StartDatabase(String dbname, String dbaName, String dbaPasswd,
    	DBAResourceBundle res)
	{
		String shortmsg;
		byte[] textmsg = new byte[1024];
		int i;

		i = startDB(dbname.getBytes(), dbaName.getBytes(), 
			dbaPasswd.getBytes(), textmsg);
		switch (i)
		{
			case 0:
				shortmsg = res.getString(
					"dmserver_out_of_memory") + " [ dmserver.exe ]";
				break;
			case 2:
				shortmsg = res.getString(
					"dmserver_file_was_not_found") + " [ dmserver.exe ] ";
				break;
			case 3:
				shortmsg = res.getString(
					"dmserver_path_was_not_found") +" [ dmserver.exe ]";
				break;
			case 11:
				shortmsg = res.getString(
					"dmserver_file_is_invalid") + " [ dmserver.exe ]";
				break;
			default:
				// new String decodes all 1024 bytes, and trim also strips the trailing NUL
				// padding, since NUL is below a space.
				shortmsg = new String(textmsg).trim();
				// 32 means the server started normally; anything else is reported as an offset from it
				if (i != 32)
				{
					shortmsg += " ("+Integer.toString(
						i-32)+")";
				}
				break;
		}
		return shortmsg;
	}
	/**
	 * Returns the native message buffer, trimmed; the native return code is discarded.
	 */
	public String exec(String commandline, int showcmd)
	{
		byte[] message = new byte[1024];

		winExec(commandline.getBytes(), showcmd, message);
		return new String(message).trim();
	}
	/**
	 * Lists ODBC Data Sources, first under the current-user root and then under the local-machine
	 * root. It appends one DataSource per index until getDataSource returns other than RTN_OK, and
	 * skips with a message a root that cannot be opened. The result is the last OpenKey or
	 * CloseKey value, so it reflects only the local-machine pass.
	 */
	public int getDataSourceNames(Vector list)
	{
		int []phkKey=new int[1];
		int i;
		DataSource ds;

		// HKEY_CURRENT_USER
		i = OpenKey(-2147483647, 
			"SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources", phkKey);
		if (i == 0)
		{
			int index=0;
			while(true)
			{
				ds = new DataSource();
				i = getDataSource(phkKey, index, ds);
				if (i != ZenveDexDef.RTN_OK)
					break;
				list.addElement(ds);
				index++;
			}
			i = CloseKey(phkKey);
		} else {
			System.out.println(
			"can't RegOpenKeyEx SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources");
		}
		// HKEY_LOCAL_MACHINE
		i = OpenKey(-2147483646, 
			"SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources", phkKey);
		if (i == 0)
		{
			int index=0;
			while(true)
			{
				ds = new DataSource();
				i = getDataSource(phkKey, index, ds);
				if (i != ZenveDexDef.RTN_OK)
					break;
				list.addElement(ds);
				index++;
			}
			i = CloseKey(phkKey);
		} else {
			System.out.println(
			"can't RegOpenKeyEx SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources");
		}
		return i;
	}
	public int getServiceNames(Vector list)
	{
		int i;
		byte []servicenames=new byte[1280*10];
		int []maxservices = new int[1];

		// The buffer holds 100 slots of 128 bytes (12800 bytes). After the call, the loop reads
		// maxservices[0] as the number of slots to decode.
		maxservices[0] = 100;
		i = GetNTService(servicenames, maxservices);
		if (i != 0)
			return i;
		for (int k=0; k<maxservices[0]; k++)
		{
			String temps = new String(servicenames, k*128,128);
			list.addElement(temps.trim());
		}
		return i;		
	}
	/**
	 * A null dbname, or a Driver value that cannot be read, is rejected. The other null arguments
	 * become empty strings. The Driver value read from the driver's ODBCINST.INI key, in a
	 * 1024-byte buffer, is copied into the new data source.
	 */
	public boolean setRegistryKeys(String dbname, String dbdir,
		String svr_address, String svr_port)
	{
		int i;
		int []phkKey=new int[1];

		if (dbname == null)
		{
			System.out.println("dbname is required");
			return false;
		}

		// HKEY_LOCAL_MACHINE
		i = OpenKey(-2147483646,
			"SOFTWARE\\ODBC\\ODBCINST.INI\\"+DBMAKER_ODBC_DRIVER, phkKey);
		if (i != 0)
		{
			System.out.println(
			"can't RegOpenKeyEx SOFTWARE\\ODBC\\ODBCINST.INI\\"+DBMAKER_ODBC_DRIVER);
			return false;
		}
		byte []driver=new byte[1024];
		int []maxsize=new int[1];
		maxsize[0] = 1024;
		i = QueryValue(phkKey, "Driver", 1, driver, maxsize);

		// The key is closed before the query result is checked, so it is closed on both paths.
		CloseKey(phkKey);
		if (i != 0)
		{
			System.out.println("can't read Driver of " + DBMAKER_ODBC_DRIVER);
			return false;
		}
		boolean haveDone;

		// try HKEY_LOCAL_MACHINE first, then HKEY_CURRENT_USER
		haveDone = setODBCRegistryKeys(
			-2147483646, driver, dbname,
			(dbdir==null)? "": dbdir,
			(svr_address==null)?"":svr_address,
			(svr_port==null)?"":svr_port);

		// The current-user root is tried only when the local-machine write returned false, which
		// happens only if its ODBC Data Sources key cannot be opened.
		if (haveDone == false)
			haveDone = setODBCRegistryKeys(
				-2147483647, driver, dbname, 
				(dbdir==null)? "": dbdir,
				(svr_address==null)?"":svr_address,
				(svr_port==null)?"":svr_port);
		if (haveDone == false)
			System.out.println(
				"failed to add to either HKEY_LOCAL_MACHINE or  HKEY_CURRENT_USER");
		return haveDone;
	}

	/**
	 * Deletes the data source's own key, then removes its name from the ODBC Data Sources list,
	 * using a second winlib instance. A failed key delete or list open returns false, but a failed
	 * value delete only prints a message and still returns true.
	 */
	public boolean removeRegistryKey(int rootKey, String database)
	{
		int i;
		int []phkKey=new int[1];
		winlib rg = new winlib();

		String keystr;

		keystr="Software\\ODBC\\ODBC.INI\\"+database;
		i = rg.DeleteKey(rootKey, keystr);
		if (i != 0)
		{
			System.out.println("Error remove registry key for "+database);
			return false;
		}
		keystr="Software\\ODBC\\ODBC.INI\\ODBC Data Sources";
		i = rg.OpenKey(rootKey,keystr, phkKey);
		if (i != 0)
		{
			System.out.println(
			"can't RegOpenKeyEx "+keystr);
			return false;
			
		}
		i = rg.DeleteValue(phkKey, database);
		if (i != 0)
		{
			System.out.println("Error delete value "+database+" in key "+keystr);
		}
		i = rg.CloseKey(phkKey);
		return true;
	}
    /**
     * Maps dbname to the driver name in ODBC Data Sources, then creates the dbname key and writes
     * its settings. A non-empty svr_address gives a client/server entry with address and port;
     * otherwise the entry is single-user. It returns false only when the list key cannot be
     * opened.
     */
    public boolean setODBCRegistryKeys(int rootKey,byte []driver,
    	String dbname,String dbdir,String svr_address, String svr_port)
	{
		int i;
		int []phkKey=new int[1];
		
		i = OpenKey(rootKey,
			"Software\\ODBC\\ODBC.INI\\ODBC Data Sources" , 
				phkKey);
		if (i != 0)
		{
			System.out.println(
			"can't RegOpenKeyEx Software\\ODBC\\ODBC.INI\\ODBC Data Sources");
			return false;
			
		}
		i = SetValue(phkKey,dbname,1,
			DBMAKER_ODBC_DRIVER.getBytes(), DBMAKER_ODBC_DRIVER.length());
		if (i != 0)
		{
			System.out.println("error SetValue variable="+
			dbname+" driver=" + DBMAKER_ODBC_DRIVER);
		}
		i = CloseKey(phkKey);
		i = CreateKey(rootKey,
			"Software\\ODBC\\ODBC.INI\\"+dbname,
			 phkKey);
		i = SetValue(phkKey,"DB_DbDir",1,
			dbdir.getBytes(), dbdir.getBytes().length);
		if ((svr_address != null) && (svr_address.length() > 0))
		{
			String tempStr = "Server";
			i = SetValue(phkKey,"DB_DbRole",1,
				tempStr.getBytes(), tempStr.length());
			tempStr = "ClientServer";
			i = SetValue(phkKey,"DB_DbType",1,
				tempStr.getBytes(), tempStr.length());
			i = SetValue(phkKey,"DB_SvAdr",1,
				svr_address.getBytes(), svr_address.length());
			i = SetValue(phkKey,"DB_PtNum",1,
				svr_port.getBytes(), svr_port.length());
		}
		else
		{
			String tempStr = "SingleUser";
			i = SetValue(phkKey,"DB_DbType",1,
				tempStr.getBytes(), tempStr.length());
		}
		i = SetValue(phkKey,"DB_UsrID", 1, 
			new byte[0],0);
		i = SetValue(phkKey,"Description", 1, 
			new byte[0],0);
		i = SetValue(phkKey,"Driver",1,
			driver,1024);
		i = CloseKey(phkKey);
		return true;
	}
}
