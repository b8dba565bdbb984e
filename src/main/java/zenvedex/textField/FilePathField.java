/*
 * Shows a one-line path text field with a small "..." button beside it; pressing the button opens
 * a file chooser set up from the constructor options and the current text, then writes the picked
 * path back into the field. Every constructor ends in the one taking a FileFilter array, which
 * stores the options and builds the layout; the single-filter form then wraps its filter in a
 * one-element array. A new chooser is made on each press and kept, so getFileFilter can report the
 * filter last chosen. The one registered ActionListener is called with a null event after a path
 * is written and on each key release in the text field.
 */
package zenvedex.textField;

import zenvedex.GuiUt;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.LockedJFileChooser;
import zenvedex.locale.LocaleManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class FilePathField extends JPanel {
    CharField File_Path = new CharField(255, true);
    public JButton Browse_Button = new JButton();
    /**
     * When true, the chooser shows directories only and the full chosen path is always written to
     * the field.
     */
    boolean isDirectorlyOnly = false;
    private Component parent_comp = null;
    private String button_text = null;
    private String default_dir = null;
    /**
     * Used only to judge whether the current text already looks like a path to open the chooser
     * at.
     */
    String fileseparator = System.getProperty("file.separator");
    /**
     * In locked mode the chooser is a LockedJFileChooser given default_dir; with no default_dir
     * the button starts disabled.
     */
    private boolean islocked = false;
    /**
     * Null until the first browse, so getFileFilter returns an empty string before then.
     */
    DbaFileChooser chooser = null;
    private FileFilter[] filter = null;
    /**
     * A single slot: addActionListener replaces any earlier listener rather than adding one.
     */
    ActionListener listener = null;

    public FilePathField(Component comp,boolean isDirectoryOnly) {
      // The cast picks the single FileFilter overload; a bare null would match both the FileFilter
      // and the FileFilter[] constructors and not compile.
      this(comp,null,null,isDirectoryOnly, false,(FileFilter)null);
    }

    public FilePathField(Component comp,boolean isDirectoryOnly, FileFilter[] filter) {
      this(comp, null, null, isDirectoryOnly, false,filter);
    }

    public FilePathField(Component comp,boolean isDirectoryOnly, FileFilter afilter) {
      this(comp, null, null, isDirectoryOnly, false,afilter);
    }

   public FilePathField(boolean isDirectoryOnly,FileFilter[] filter) {
     this(null, null, null, isDirectoryOnly, false,filter);
   }
   public FilePathField(boolean isDirectoryOnly) {
     this(null, null, null, isDirectoryOnly, false,(FileFilter)null);
   }

    public FilePathField(Component comp,String default_dir,
                         String buttonText,boolean isDirectoryOnly) {
      this(comp, default_dir, buttonText, isDirectoryOnly,false,(FileFilter)null);
    }

    public FilePathField(Component comp,String default_dir , String buttonText,
                         boolean isDirectoryOnly,boolean islocked,FileFilter[] filter) {
      parent_comp = comp;
      this.default_dir = default_dir;
      this.button_text = buttonText;
      this.isDirectorlyOnly = isDirectoryOnly;
      this.islocked = islocked;
      this.filter = filter;

      try {
        jbInit();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    public FilePathField(Component comp,String default_dir , String buttonText,
                         boolean isDirectoryOnly,boolean islocked,FileFilter afilter) {
      this(comp, default_dir, buttonText, isDirectoryOnly, islocked, (FileFilter[]) null);
      // The filter is set after jbInit has run, which is enough because it is read only when the
      // button is pressed.
      if (afilter != null) {
        filter = new FileFilter[1];
        filter[0] = afilter;
    }
  }

void Browse_Button_actionPerformed(ActionEvent e) {
    // A new chooser is built on each press, so filters, start directory and mode are applied
    // afresh every time.
    if (islocked) {
      chooser = new LockedJFileChooser(default_dir);
    }
    else
      chooser = new DbaFileChooser();

      //.. Set the file filter then the default dir
    if(filter!=null){
      int size = filter.length;
      for(int i=0;i<size;i++){
        chooser.addChoosableFileFilter(filter[i]);
      }
    }

    //.. Set the locale for the FileChooser to the same locale designation
    chooser.setLocale(LocaleManager.getLocale());

  //.. find if a path is selected
    String path = File_Path.getText();
    // The text sets the start directory only when it contains the separator past its first
    // character: with "\" as separator, "C:\data\a.txt" qualifies, while "a.txt" or "\a.txt" fall
    // back to default_dir, then to the working directory.
    if (path != null && path.length() > 0 &&
        path.indexOf(this.fileseparator) > 0) {
      chooser.setCurrentDirectory(path);
    }
    else {
      //.. look for a default dir
      if (default_dir != null)
        chooser.setCurrentDirectory(default_dir);
      else {
        //.. use the working directory
       chooser.setCurrentDirectory(System.getProperty("user.dir"));
      }
    }

   if (isDirectorlyOnly)
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setMultiSelectionEnabled(false);
    chooser.setFileHidingEnabled(false);

    // A null button text becomes "Open" and stays stored, so later presses reuse it unless
    // setButtonText changes it.
    if (button_text==null)
      button_text = "Open";
    int result = chooser.showDialog(this.parent_comp, this.button_text);
    // Cancel, or any result other than approval, leaves the field untouched and calls no listener.
    if (result != JFileChooser.APPROVE_OPTION) {
      //user halted action, return
      return;
    }
    //set the path field to the path name
    File f = chooser.getSelectedFile();
    //.. Check to see if the path is not too long
    if (f == null)
      return;
    if (f.getPath() == null)
      return;
    // Paths of 255 or more characters are refused: the error goes to a dialog when a parent
    // component is known, otherwise to standard output, and the field and listener are left alone.
    if (f.getPath().length() > 254) {
      if (this.parent_comp != null) {
        GuiUt.showErrorDlg(this.parent_comp, "File path is longer than 254.", null);
      }
      else
        System.out.println("File path is longer than 254.");
    }
    else {
        if(isDirectorlyOnly){
            File_Path.setText(f.getPath());
        // Caret at 0 keeps the start of a long path in view.
        File_Path.setCaretPosition(0);
      }else {
              // A file directly inside default_dir is stored by name only: with default_dir
              // "/data", picking "/data/a.csv" stores "a.csv", while "/data/sub/a.csv" stores the
              // full path; the test is exact string equality.
              String pathname = f.getParent();;
              if(pathname.equals(default_dir)){
                File_Path.setText(f.getName());
                File_Path.setCaretPosition(0);
              }else {
                   File_Path.setText(f.getPath());
                   File_Path.setCaretPosition(0);
              }
      }

      // The event passed is null, so listeners must not read it.
      if (listener != null)
        listener.actionPerformed(null);

    }
  }

  /**
   * Fires on every key release, including keys that leave the text unchanged, such as arrows.
   */
  void File_Path_keyReleased(KeyEvent e) {
    if (listener != null)
      listener.actionPerformed(null);
  }

  public void addActionListener(ActionListener l) {
    this.listener = l;
  }

  public String getFileFilter() {
    String ff = "";
    if (chooser != null)
      ff = chooser.getFileFilter().getDescription();
    return ff;
  }

  public String getText() {
    return File_Path.getText();
  }

  private void jbInit() throws Exception {
    File_Path.setCaretPosition(0);
    setLayout(new BorderLayout());
    Browse_Button.setMargin(new Insets(2, 2, 2, 2));
    Browse_Button.setText("...");
    Browse_Button.setPreferredSize(new Dimension(22, 22));
    Browse_Button.setBorder(BorderFactory.createRaisedBevelBorder());
    Browse_Button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Browse_Button_actionPerformed(e);
      }
    });
    File_Path.setBorder(null);
    File_Path.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        File_Path_keyReleased(e);
      }
    });
    add(File_Path, BorderLayout.CENTER);
    add(Browse_Button, BorderLayout.EAST);
    // Locked mode without default_dir disables the button; a later setEnabled(true) enables it
    // again.
    if (this.islocked && default_dir == null)
      Browse_Button.setEnabled(false);
  }

  public void setButtonText(String text) {
    button_text = text;
  }

  public void setEnabled(boolean enable) {
    super.setEnabled(enable);
    this.File_Path.setEnabled(enable);
    this.Browse_Button.setEnabled(enable);
  }

  public void setText(String text) {
    File_Path.setText(text);
  }

  public void setTextBackground(Color color) {
      File_Path.setBackground(color);
  }
}
