/*
 * Collects a batch input file, an output file and an encoding choice, checks them, and hands them
 * to the main query window to run. The constructor builds a three-row form through jbInit. The OK
 * handler validates both paths, resolves the encoding, asks before replacing an existing output
 * file, clears the query and result panes, calls QueryFrame.frame.executeBatch and closes. The
 * button handlers are named as strings passed to ReflectionAction, so those strings must match the
 * method names.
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
import java.io.FileInputStream;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *
 * 执行批处理文件的对话框。
 */
public class RunBatchDlg extends JDialog{


   /**
    * Encoding chooser; okButton_actionPerformed reads the text of its selected item.
    */
   private SteppedComboBox encBox;
   /**
    * The display values double as encoding names: Default and Auto are resolved in
    * okButton_actionPerformed, and the other two reach executeBatch unchanged.
    */
   private Object[] encObj;
   /**
    * Null until an OK press gets past the blank-field checks; then it holds the path typed at that
    * press.
    */
   private File inputFile;
   private FilePathField inputFilePathField;
   private File outputFile;
   private FilePathField outputFilePathField;
   /**
    * Labels and messages come from this bundle, read in the locale that is current when the dialog
    * is built.
    */
   private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());

    public RunBatchDlg(Frame frame, boolean modal)
    {
        // The title starts empty and is set from the resource bundle in jbInit.
        super(frame, "", modal);
        encObj = new Object[]{"Default", "Auto", "UnicodeLittle", "UnicodeBig"};
        encBox = new SteppedComboBox(encObj);
       // Both path fields start in the directory from QueryFrame.frame.px.getBlobFilePath() and
       // use a txt filter, so QueryFrame.frame must already be set when this dialog is built.
       inputFilePathField =
          new FilePathField(this, QueryFrame.frame.px.getBlobFilePath(),
              "Open", false, false, new DbaFileFilter("txt"));
       inputFile = null;
       outputFilePathField =
          new FilePathField(this, QueryFrame.frame.px.getBlobFilePath(),
              "Save as", false, false, new DbaFileFilter("txt"));
       outputFile = null;

        // A failure while building the form is printed and shown, and the dialog object is still
        // returned; the constructor never calls show, so the caller displays it.
        try
        {
           jbInit();
           pack();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            GuiUt.showErrorDlg(this, e.getMessage(), "");
        }
    }

    /**
     *  取消
     */
    public void cancelButton_actionPerformed(ActionEvent e)
    {
        this.dispose();
    }

    /**
     * Component initialization
     */
    void jbInit() throws Exception
    {setTitle(res.getString("Choose_encoding_of_input_file"));
       // The help button is registered with the root pane at the end of jbInit under the key
       // RunBatchDlg.
       final HelpButton helpButton = new HelpButton(new Dimension( 130, 20 ));
      JPanel containPane = new JPanel( new BorderLayout(4, 4) );
      JLabel inputPathLabel = new JLabel(res.getString("Please_select_an_input_file"));
      JLabel outputPathLabel = new JLabel(res.getString("Please_select_an_output_file"));
      JLabel encodeLabel = new JLabel(res.getString("Choose_encoding_method"));

      // All three labels get the same 200 pixel width, so the fields that follow them start at the
      // same x position in each row.
      inputPathLabel.setPreferredSize(new Dimension(200,20));
      outputPathLabel.setPreferredSize(new Dimension(200,20));
      encodeLabel.setPreferredSize(new Dimension(200,20)) ;
      encBox.setPreferredSize(new Dimension(150,25));
      encBox.setBorder(BorderFactory.createLoweredBevelBorder());
      inputFilePathField.setPreferredSize(new Dimension(250,25));
      inputFilePathField.setBorder(BorderFactory.createLoweredBevelBorder());
      outputFilePathField.setPreferredSize(new Dimension(250,25));
      outputFilePathField.setBorder(BorderFactory.createLoweredBevelBorder());

      DbaButton okButton =
             new DbaButton(
                  new Dimension(130,20), res.getString("Ok"), 'O',
                  DBAImageResource.getResource(getClass(),"/zenvedex/dbautimages/ok.gif"),
                  new ReflectionAction(this, "okButton_actionPerformed")
                  );
       DbaButton cancelButton =
             new DbaButton(
                  new Dimension(130,20), res.getString("Cancel"), 'C',
                  DBAImageResource.getResource(getClass(),"/zenvedex/dbautimages/cancel.gif"),
                  new ReflectionAction(this, "cancelButton_actionPerformed")
                  );

      JPanel buttonPane = new JPanel( new FlowLayout( FlowLayout.CENTER, 5, 20 ) );
      buttonPane.add( okButton );
      buttonPane.add( cancelButton );
      buttonPane.add( helpButton );

      // One grid row for each of input path, output path and encoding, with 10 pixels between
      // rows.
      JPanel centerPane = new JPanel(new GridLayout(3, 1, 5, 10));
      JPanel pane1 = new JPanel( new FlowLayout(FlowLayout.LEADING,5,0) );
      pane1.add(inputPathLabel);
      pane1.add(inputFilePathField);
      JPanel pane2 = new JPanel( new FlowLayout(FlowLayout.LEADING,5,0) );
      pane2.add(outputPathLabel);
      pane2.add(outputFilePathField);
      JPanel pane3 = new JPanel( new FlowLayout(FlowLayout.LEADING,5, 0) );
      pane3.add(encodeLabel);
      pane3.add(encBox);
      centerPane.add(pane1);
      centerPane.add(pane2);
      centerPane.add(pane3);

      containPane.setBorder(
         BorderFactory.createCompoundBorder(
          BorderFactory.createEtchedBorder(Color.white,new Color(134,134,134)),
          BorderFactory.createEmptyBorder(5,5,5,5)));

      containPane.add( centerPane, BorderLayout.CENTER );
      containPane.add( buttonPane, BorderLayout.SOUTH);
      getContentPane().add( containPane );

      // Closing the window disposes it just like Cancel, so nothing is run.
      addWindowListener( new WindowAdapter() {
         public void windowClosing( WindowEvent e )
         {dispose();}
      });

      QueryFrame.frame.enableDialogHelp( getRootPane(), helpButton, "RunBatchDlg", null  );

    }

    /**
     * 按下确定
     */
    public void okButton_actionPerformed(ActionEvent e) {

       // Only blank text is rejected here; whether the input file exists is checked further down,
       // after the output name is settled.
       if (inputFilePathField.getText().trim().length()<= 0 ) {
           GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_input_batch_file"));
       return;
       }
       if(outputFilePathField.getText().trim().length() <= 0 ) {
           GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_specify_an_output_file_name"));
           return;
       }
       inputFile = new File( inputFilePathField.getText() );
       outputFile = new File( outputFilePathField.getText());
       // With the txt filter selected, .txt is added only when the whole path has no dot: out
       // becomes out.txt, but out.log, or out inside a folder named my.dir, stays as typed.
       String  filterName = outputFilePathField.getFileFilter();
       if(filterName != null)
         if(filterName.equalsIgnoreCase("*.txt"))
           if(outputFile.getPath().indexOf(".") < 0)
             outputFile = new File(outputFile.getPath() + ".txt");

       // Holds the item text, such as Auto or UnicodeBig, until the branches below turn it into a
       // charset name or null.
       String encode = encBox.getSelectedItem().toString();

       if( inputFile != null )
       {
           // Each failed check shows the file name substituted into the message and returns,
           // leaving the dialog open so the path can be corrected.
           if(!inputFile.exists()) {
               String s1 = res.getString("file_does_not_exist");
               String s2 = GuiUt.mapStringForProperty(s1, inputFile.toString());
               GuiUt.showWarningDlg(this, res.getString("Warning"), s2);
               return;
           }

           if(!inputFile.canRead()) {
               String s1 = res.getString("file_cannot_be_readed");
               String s2 = GuiUt.mapStringForProperty(s1, inputFile.toString());
               GuiUt.showWarningDlg(this, res.getString("Warning"), s2);
               return;
           }

           // 根据文件开头的字节顺序标记判断编码
           if(encode.equalsIgnoreCase("Auto")) {
            // Only the first two bytes are read. FE FF, seen as the signed bytes -2 and -1, is the
            // UTF-16 big-endian byte-order mark; FF FE (-1, -2) is the little-endian one. Any
            // other pair, including the zeros left when the file is shorter than two bytes, gives
            // null.
            try {
               FileInputStream fs = new FileInputStream(inputFile);
               byte[] b = new byte[2];
               fs.read(b, 0, 2);
               fs.close();
               if(b[0] == -2 && b[1] == -1)
                  encode = "UnicodeBig";
               else if(b[0] == -1 && b[1] == -2)
                  encode = "UnicodeLittle";
               else
                  encode = null;
            }
            catch(Exception ee) {
                ee.printStackTrace();
                encode = null;
            }
           }

           // A "Default" choice and an "Auto" file with no mark, or one that could not be read,
           // reach executeBatch as null.
           if(encode == null || encode.equalsIgnoreCase("Default"))
              encode = null;

           // An existing output file must be writable, and the user must confirm. On OK it is
           // deleted before the batch starts, and any other answer returns with the dialog still
           // open.
           if(outputFile != null && outputFile.exists()) {
               if(!outputFile.canWrite()) {
                   String s1 = res.getString("file_cannot_be_written");
                   String s2 = GuiUt.mapStringForProperty(s1, outputFile.toString());
                   GuiUt.showWarningDlg(this, res.getString("Warning"), s2);
                   return;
               }

               String s1 = res.getString("file_cannot_is_existed");
               String s2 = GuiUt.mapStringForProperty(s1, outputFile.toString());
               int answer = GuiUt.showOptionDlg(this, res.getString("Warning"), s2);
               if (answer != JOptionPane.OK_OPTION)  return;
               else outputFile.delete();
           }

           // Both panes are cleared before executeBatch runs, and the dialog is disposed only
           // after that call returns.
           QueryFrame.frame.clearQueryPane();
           QueryFrame.frame.clearResultPane();
           QueryFrame.frame.executeBatch( inputFile, outputFile,encode);
           this.dispose();

       }
       else
       {
           GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Please_input_batch_file"));
       }
    }
}
