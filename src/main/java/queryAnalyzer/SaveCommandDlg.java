/*
 * Writes the main query window's current SQL text to a file in the chosen encoding. The
 * constructor builds a two-row form, centres it on QueryFrame.frame and shows it itself. The OK
 * handler checks the path, asks before replacing an existing file, and writes through an
 * OutputStreamWriter. An existing target is first renamed to a backup in its own directory and put
 * back if creating or writing the new file fails. Only a successful save closes the dialog.
 */
package queryAnalyzer;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 保存命令的对话框。
 */
public class SaveCommandDlg extends JDialog {
  /**
   * Labels and messages are read in the locale that is current when the dialog is built.
   */
  private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
  private SteppedComboBox encBox;
  private Object[] encObj;
  private File output;
  private FilePathField outputFilePathField;

  public SaveCommandDlg(Frame frame, boolean modal) {
    super(frame,"",true);
    // Default writes with the platform's default charset, and the other two names are passed to
    // OutputStreamWriter as charset names.
    encObj = new Object[]{"Default","UnicodeLittle","UnicodeBig"};
    encBox = new SteppedComboBox(encObj);
    // The path field is created in jbInit, which runs next, so it is null only until then.
    outputFilePathField = null;
    output = null;
    jbInit();
    pack();
    setResizable(false);
    GuiUt.setCenterLocation(QueryFrame.frame, this);
    // show is called inside the constructor, so for a modal dialog the constructor returns only
    // after the dialog has been closed.
    this.show();
  }

  /** 取消，退出 */
  public void cancelButton_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  public void jbInit() {
    setTitle(res.getString("Save_Command"));
    final HelpButton helpButton = new HelpButton(new Dimension( 130, 20 ));
    JPanel containPane = new JPanel( new BorderLayout(4, 4) );
    JLabel inputPathLabel = new JLabel(res.getString("save_command_to"));
    JLabel encodeLabel = new JLabel(res.getString("Choose_encoding_method"));

    inputPathLabel.setPreferredSize(new Dimension(200,20));
    encodeLabel.setPreferredSize(new Dimension(200,20)) ;
    encBox.setPreferredSize(new Dimension(200,25));
    encBox.setBorder(BorderFactory.createLoweredBevelBorder());
    DbaFileFilter filter = new DbaFileFilter("txt");
    // The file chooser behind this field starts in the process's working directory (user.dir), not
    // in the blob path that the batch dialog uses.
    outputFilePathField =
       new FilePathField(this,System.getProperty("user.dir"),res.getString("save_as"),
       false,false,filter);
    outputFilePathField.setPreferredSize(new Dimension(250,25));
    outputFilePathField.setBorder(BorderFactory.createLoweredBevelBorder());

    DbaButton okButton =
          new DbaButton(
             new Dimension(130,20), res.getString("OK"), 'O',
             DBAImageResource.getResource(getClass(),"/zenvedex/dbautimages/ok.gif"),
	     new ReflectionAction(this, "okButton_actionPerformed")
          );
    DbaButton cancelButton =
          new DbaButton(
             new Dimension(130,20), res.getString("Cancel"), 'C',
             DBAImageResource.getResource(getClass(),"/zenvedex/dbautimages/cancel.gif"),
	     new ReflectionAction(this, "cancelButton_actionPerformed")
          );

    JPanel buttonPane = new JPanel( new FlowLayout ( FlowLayout.CENTER,5,20 ) );
    buttonPane.add( okButton );
    buttonPane.add( cancelButton );
    buttonPane.add( helpButton );

    JPanel centerPane = new JPanel(new GridLayout(2, 1, 5, 10));
    JPanel pane1 = new JPanel( new FlowLayout(FlowLayout.LEADING,5,0) );
    pane1.add(inputPathLabel);
    pane1.add(outputFilePathField);
    JPanel pane2 = new JPanel( new FlowLayout(FlowLayout.LEADING,5, 0) );
    pane2.add(encodeLabel);
    pane2.add(encBox);
    centerPane.add(pane1);
    centerPane.add(pane2);

    containPane.setBorder(
       BorderFactory.createCompoundBorder(
          BorderFactory.createEtchedBorder(Color.white,new Color(134,134,134)),
          BorderFactory.createEmptyBorder(5,5,5,5)));

    containPane.add( centerPane, BorderLayout.CENTER );
    containPane.add( buttonPane, BorderLayout.SOUTH);
    getContentPane().add( containPane );

    addWindowListener( new WindowAdapter() {
      public void windowClosing( WindowEvent e )
      { dispose();  }
     });

    QueryFrame.frame.enableDialogHelp( getRootPane(), helpButton, "SaveCommandDlg", null   );
  }

  /** 保存 */
  public void okButton_actionPerformed(ActionEvent e) {
    // A blank path warns and returns before any file is touched.
    if (outputFilePathField.getText().trim().length()<= 0 ) {
      GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_specify_an_output_file_name"));
      return;
    }
    // The same .txt rule as the batch dialog applies: .txt is appended only when the whole path
    // has no dot.
    String filterName = outputFilePathField.getFileFilter();
    // The SQL text is taken once, when OK is pressed; edits made later do not go into this save.
    String s = QueryFrame.frame.getSqlText();
    File file = new File(outputFilePathField.getText());
    String enc = encBox.getSelectedItem().toString();
    if(filterName != null)
      if(filterName.equalsIgnoreCase("*.txt"))
        if(file.getPath().indexOf(".") < 0)
          file = new File(file.getPath() + ".txt");

    String fileName = null, parentPath = null, path = null;
    File tempFile = null;

    try {
      QueryFrame.frame.setMessageField(res.getString("Save_Command"));
      // fileName and path are set here but not used again in this method; parentPath locates the
      // backup.
      if(file.exists()) {
        fileName = file.getName();
        parentPath = file.getAbsoluteFile().getParent();
        path = file.getPath();

        if(!file.canWrite()) {
          String s1 = res.getString("file_cannot_be_written");
          String s2 = GuiUt.mapStringForProperty(s1, file.toString());
          GuiUt.showWarningDlg(this, res.getString("Warning"), s2);
          return;
        }

        String s1 = res.getString("file_cannot_is_existed");
        String s2 = GuiUt.mapStringForProperty(s1, file.toString());
        int answer = GuiUt.showOptionDlg(this, res.getString("Warning"), s2);
        if (answer != JOptionPane.OK_OPTION)  return;

        // 先将原文件改名备份，保存失败时再恢复
        tempFile = new File(parentPath +
                            QueryFrame.frame.file_separator +
                            "temptemp111222temptemp.txt");
        // Moving the old file away frees the target path, so the createNewFile below can succeed
        // when a file is being replaced.
        file.renameTo(tempFile);

      }

      // createNewFile returns false if the path is still taken, for example when the rename above
      // left the old file in place. The backup is moved back, and the dialog stays open.
      if(!file.createNewFile()) {
        GuiUt.showErrorDlg(this, res.getString("Save_file_fail"),"");
        if(tempFile != null) {
          tempFile.renameTo(file);
          tempFile.delete();
        }
        return;
      }

      // DEFAULT is compared without regard to case, so it matches the Default item.
      OutputStreamWriter writer = null;
      if(!enc.equalsIgnoreCase("DEFAULT"))
        writer = new OutputStreamWriter(
                       new FileOutputStream(file) , enc);
      else
        writer = new OutputStreamWriter(
                       new FileOutputStream(file) );
      // close runs in finally, so the stream is released even when write throws. The IOException
      // then reaches the catch below, which restores the backup.
      try {
        writer.write( s );
        writer.flush();
      } finally {
        writer.close();
      }
      // The backup is removed only after the new content has been written and the writer closed.
      if(tempFile != null)
        tempFile.delete();

      GuiUt.showInformationDlg(this, res.getString("Save_file_successful"));
    }catch(IOException ee) {
      // The dialog stays open after a failed save, so the user can choose another path or
      // encoding. An overwritten file gets its backup back.
      if(tempFile != null && tempFile.exists()) {
        file.delete();
        tempFile.renameTo(file);
      }
      // Only IOException is caught here; the message field shows the failure and the exception
      // text is shown to the user.
      QueryFrame.frame.setMessageField(res.getString("Save_Fail"));
      GuiUt.showWarningDlg(this, res.getString("Warning"), ee.getMessage());
      return;
    }

    // Reached only after a successful write; every failure path above returns first.
    this.dispose(); // 关闭对话框
  }
}
