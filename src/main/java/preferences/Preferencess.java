/*
 * Static preferences kept in jquery.ini, in the directory that holds dmconfig.ini, under the
 * PreviousLoginDB section. getPath works out that directory once, initialPreferences reads the
 * history count, record count and show-table flag, and savePreferences writes them back together
 * with the last login database name. The fields keep their defaults when the file or the section
 * is missing.
 */
package preferences;

import zenvedex.JdmConfig;
import zenvedex.system.IniFile;

import java.io.File;

import queryAnalyzer.LoginDlg;

/**
 * Preferencess
 */
public class Preferencess {
	public static int num_hisCommand = 20;
	public static int num_record = 100;
	public static String osString = null;
	public static boolean show_result = true;

   /**
    * The result is cached in osString; for example, "/opt/app/dmconfig.ini" gives "/opt/app/". If
    * the name is not found, osString stays null and the next call tries again.
    */
   public static void getPath(){
	 if(osString!=null&&osString.length()>0){return;}  
     JdmConfig config = new JdmConfig();
 	 String temp = config.filePath("dmconfig.ini");
 	   int i=temp.indexOf("dmconfig.ini");
 	   if(i>=0){
 		osString = temp.substring(0,i); 
 	   }else{
 		   System.out.println("error config.filePath="+temp);
 	   }
   }
    
	public static void initialPreferences() {
		final String SUBJECT_LINE = "PreviousLoginDB";
		getPath();
		File jdmdbaFile = new File(osString + "jquery.ini");
		
		if (jdmdbaFile.exists()) {
			IniFile jdmdba = new IniFile(osString + "jquery.ini");
			if (jdmdba.findSubjectLine(SUBJECT_LINE) < 0) {
				return;
			} else {
				String s = jdmdba.getValue(SUBJECT_LINE, "Maximum_History_Command");
				// An empty or missing value keeps the current count; non-numeric text throws
				// NumberFormatException.
				num_hisCommand = (s != null && s.length() > 0) ? Integer.parseInt(s) : num_hisCommand;
				s = jdmdba.getValue(SUBJECT_LINE, "Number_Of_Record");
				num_record = (s != null && s.length() > 0) ? Integer.parseInt(s) : num_record;
				s = jdmdba.getValue(SUBJECT_LINE, "Show_Query_Table");
				// Unlike the counts, a missing key sets the flag to false; only "TRUE" in any case
				// gives true.
				show_result = s != null && s.equalsIgnoreCase("TRUE");
			}
		}
	
	}

	/**
	 * Depends on osString having been set by an earlier getPath call. Login_DB_Name is written
	 * only when a login database name is known.
	 */
	public static void savePreferences() {
		final String SUBJECT_LINE = "PreviousLoginDB";
		IniFile jdmdba = new IniFile(osString + "jquery.ini", true);

		if (LoginDlg.login_db != null && LoginDlg.login_db.length() > 0) {
			jdmdba.setValue(SUBJECT_LINE, "Login_DB_Name", LoginDlg.login_db);
		}
		jdmdba.setValue(SUBJECT_LINE, "Maximum_History_Command", num_hisCommand + "");
		jdmdba.setValue(SUBJECT_LINE, "Number_Of_Record", num_record + "");
		jdmdba.setValue(SUBJECT_LINE, "Show_Query_Table", show_result ? "TRUE" : "FALSE");
	}
}
