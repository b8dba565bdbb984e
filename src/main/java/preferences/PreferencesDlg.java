/*
 * Modal preferences dialog that fills its controls from the shared preferences object
 * QueryFrame.frame.px, lets the user edit them, and writes them back on OK. jbInit builds a
 * General tab (language, history-command count, show-result checkbox), a Table tab (record count)
 * and a row of OK, Cancel and Help buttons. OK checks both numeric fields, pushes the three values
 * into px through updateVariables, switches the locale only when the chosen language differs from
 * the current one, then saves px and disposes the dialog. Cancel disposes the dialog without
 * touching px.
 */
package preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.LocaleComboBox;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import queryAnalyzer.HelpButton;
import queryAnalyzer.QueryFrame;

/**
 * 系统配置对话框
 * PreferencesDlg
 */
public class PreferencesDlg extends JDialog {

	/**
	 * Java runs field initializers in textual order, and the initializers of Show_Result and
	 * OK_Button call res, so res must stay declared above them.
	 */
	private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool",LocaleManager.getLocale());
	/**
	 * Whatever value these two fields start with is overwritten in jbInit by the values currently
	 * held in px.
	 */
	private IntegerRangeField Num_Record = new IntegerRangeField(5000, 1);
	private IntegerRangeField Num_hisCommand = new IntegerRangeField(50, 1);
	private JCheckBox Show_Result = new JCheckBox(res.getString("Show_query_result_table"));
	/**
	 * The handler name given to ReflectionAction as a string matches the public method
	 * OK_Button_actionPerformed below, so renaming that method means changing this string too.
	 */
	private DbaButton OK_Button = new DbaButton(new Dimension(130, 20), res
			.getString("OK"), 'O', DBAImageResource.getResource(getClass(),
			"/zenvedex/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));
	private LocaleComboBox languageComboBox = new LocaleComboBox();
	private HelpButton helpButton = new HelpButton(new Dimension(130, 20));
	private JTabbedPane tabbedPane = new JTabbedPane();
	
	/**
	 * jbInit calls setTitle again with the bundle's "Setup_preferences" text, so the title passed
	 * here is replaced by that one.
	 */
	public PreferencesDlg(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			setTitle(title);
			jbInit();
			// pack runs before setResizable(false), so the dialog takes the preferred size given
			// by the XYLayout bounds and keeps it.
			pack();
			this.setResizable(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Always modal; the title comes from the resource bundle in the locale that was current when
	 * res was created.
	 */
	public PreferencesDlg(Frame frame) {
		super(frame);
		setModal(true);
		try {
			setTitle(res.getString("Setup_preferences"));
			jbInit();
			pack();
			this.setResizable(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads QueryFrame.frame.px and calls QueryFrame.frame, so the main frame and its preferences
	 * must exist before this dialog is built.
	 */
	private void jbInit() throws Exception {
		this.setTitle(res.getString("Setup_preferences"));
		// The Cancel button is local because nothing outside this method refers to it; its handler
		// is also reached by name through ReflectionAction.
		DbaButton Cancel_Button = new DbaButton(new Dimension(130, 20), res
				.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(),"/zenvedex/dbautimages/cancel.gif"),
				new ReflectionAction(this, "Cancel_Button_actionPerformed"));
		JPanel generalPanel = new JPanel();
		JLabel historyLabel = new JLabel();
		// Three components in a 2x2 grid: the label and history field fill row one, the checkbox
		// takes row two, column one, and the last cell stays empty.
		JPanel optionPanel = new JPanel(new GridLayout(2,2,5,5));
		JLabel recordLabel = new JLabel();
		JPanel tablePanel = new JPanel();
		JPanel recordPanel = new JPanel();
		JPanel mainPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		// GridLayout ignores the column count when rows is nonzero, so one row with two components
		// gives two side-by-side columns, label then combo box.
		JPanel languagePanel = new JPanel(new GridLayout(1,1,5,5));
		JLabel languageLabel = new JLabel(res.getString("Language_choice"));
		languagePanel.add(languageLabel);
		languagePanel.add(languageComboBox);
		
		generalPanel.setLayout(new VerticalFlowLayout());
		historyLabel.setText(res.getString("Max_history_command"));
		historyLabel.setForeground(Color.black);
		tablePanel.setLayout(new VerticalFlowLayout());
		recordPanel.setLayout(new GridLayout(1,2,5,5));
		recordPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
				createEtchedBorder(Color.white, new Color(134, 134, 134)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		recordLabel.setText(res.getString("Max_number_of_Records"));
		recordLabel.setForeground(Color.black);

		// The controls show the values px holds now, not the defaults from the field initializers.
		Num_Record.setValue(QueryFrame.frame.px.getNumRecord());
		Num_hisCommand.setValue(QueryFrame.frame.px.getNumHistoryCmd());
		if(QueryFrame.frame.px.getDisplayTableModel())
			Show_Result.setSelected(true);
		else
			Show_Result.setSelected(false);

		languagePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
				createEtchedBorder(Color.white, new Color(134, 134, 134)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		optionPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
				createEtchedBorder(Color.white, new Color(134, 134, 134)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		tabbedPane.add(generalPanel,res.getString("General"));
		tabbedPane.add(tablePanel,res.getString("Table"));

		
		generalPanel.add(languagePanel);
		generalPanel.add(optionPanel);

		optionPanel.add(historyLabel, null);
		optionPanel.add(Num_hisCommand, null);
		optionPanel.add(Show_Result);

		tablePanel.add(recordPanel, null);

		recordPanel.add(recordLabel, null);
		recordPanel.add(Num_Record, null);

		buttonPanel.add(OK_Button);
		buttonPanel.add(Cancel_Button);
		buttonPanel.add(helpButton);

		mainPanel.setLayout(new XYLayout());
		
		// XYLayout places children at absolute bounds: the tabs fill 550x160 at the top-left and
		// the buttons sit just below at y=162.
		mainPanel.add(tabbedPane, new XYConstraints(0, 0, 550, 160));
		mainPanel.add(buttonPanel, new XYConstraints(0, 162, 450, 30));
		getContentPane().add(mainPanel);

		QueryFrame.frame.enableDialogHelp(this.getRootPane(), helpButton, "PreferencesDlg", null);
	}

	/**
	 * Edits are discarded: nothing is written to px or to the file.
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Both fields are checked before anything is written, so one invalid field leaves px
	 * completely unchanged and keeps the dialog open.
	 */
	public void OK_Button_actionPerformed(ActionEvent e) {
		// A null value means the field text could not be read as a number; the error dialog is
		// shown and the method returns early.
		Integer num_record = Num_Record.getValue();
		if (num_record == null) {
			GuiUt.showErrorDlg(QueryFrame.frame, res.getString("Invalid_number_of_record"), null);
			return;
		}

		Integer num_hiscommand = Num_hisCommand.getValue();
		if (num_hiscommand == null) {
			GuiUt.showErrorDlg(QueryFrame.frame, res.getString("Invalid_number_of_history_command"), null);
			return;
		}

		// updateVariables parses these strings back with Integer.parseInt, and Boolean.toString
		// gives exactly the "true"/"false" that its equals("true") test expects.
		QueryFrame.frame.px.updateVariables(PreferencesXml.NUM_RECORD, num_record.toString());
		QueryFrame.frame.px.updateVariables(PreferencesXml.NUM_HISTORY_CMD, num_hiscommand.toString());
		QueryFrame.frame.px.updateVariables(PreferencesXml.DISPLAY_TABLE_MODEL, Boolean.toString(Show_Result.isSelected()));

		// An unchanged language skips the whole locale switch, so no change events fire just for
		// pressing OK.
		short new_language = languageComboBox.getSelectedLanguageChoice();
		if (new_language != LocaleManager.getLanguageChoice()) {
			// The wait cursor covers the locale change, which notifies the locale manager and then
			// the main frame; it is reset once both are done.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			LocaleChangeEvent lce = null;
			// 0: US, 1: Taiwan, 2: Japan, 3: China
			switch(new_language) {
			case 0:
				lce = new LocaleChangeEvent(this,Locale.US);
				break;
			case 1:
				lce = new LocaleChangeEvent(this,Locale.TAIWAN);
				break;
			case 2:
				lce = new LocaleChangeEvent(this,Locale.JAPAN);
				break;
			case 3:
				lce = new LocaleChangeEvent(this,Locale.CHINA);
				break;
			}
			LocaleManager.getLocaleManager().localeChanged(lce);
			QueryFrame.frame.localeChanged(lce);
			// The new language is stored through a static call on PreferencesXml, separately from
			// the instance values saved below.
			PreferencesXml.setLanguageChoice(new_language);
			this.setCursor(Cursor.getDefaultCursor());
		}

		// save also records the main frame's current size, divider and screen position before
		// writing.
		QueryFrame.frame.px.save();

		this.setVisible(false);
		this.dispose();
	}
}
