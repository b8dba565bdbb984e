/*
 * Button shown in a large-object cell whose click opens a popup menu for viewing the cell's bytes
 * as an image through JAI, as plain text, or, when QueryFrame.frame.isWindows is set, as a
 * temporary file opened through WebBrowser. BlobEditor pushes the current BlobCellObject in
 * through setValue, which also sets the button text, and the menu handlers then read that object's
 * stream. Menu items call the public *_actionPerformed methods by name through ReflectionAction,
 * and those map the action command back to a row of the images or tmpfiles table. Each viewer
 * consumes the stream it reads.
 */
package tableCell;

import com.sun.media.jai.codec.ByteArraySeekableStream;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.WebBrowser;
import zenvedex.comp.DbaMenu;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.media.jai.widget.ScrollingImagePanel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import queryAnalyzer.AsTableModel;
import queryAnalyzer.QueryFrame;

public class BlobEditorButton extends JButton implements BlobEditorButtonInterface {
  private BlobCellObject object = null;
  private BlobEditor editor = null;
  private JTable table = null;
  private AsTableModel model = null;
  private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool" , LocaleManager.getLocale());
  /**
   * Rows are {short name, menu label, JAI operation name}; image_actionPerformed matches on the
   * label and passes the operation name to JAI.create.
   */
  private Object[] images = {
      new String[]{"BMP", "bmp image" , "BMP"}
      ,new String[]{"JPG", "jpg image" , "JPEG"}
      , new String[]{"GIF", "gif image" , "GIF"}
      , new String[]{"TIF", "tif image" , "TIFF"}
  };
  
  /**
   * Rows are {menu label, mnemonic letter, file extension}; tmpfile_actionPerformed matches on the
   * label, e.g. "pdf document" leads to a temporary file ending in ".PDF".
   */
  private Object[] tmpfiles = {
      new String[]{"html"                  , "H" , "html"}
      ,new String[]{"word document"        , "W" , "DOC"}
      ,new String[]{"pdf document"         , "P" , "PDF"}
      ,new String[]{"rtf document"         , "R" , "RTF"}
      ,new String[]{"wav audio"            , "U" , "WAV"}
      ,new String[]{"avi vedio"            , "V" , "AVI"}      
  };
  
  public BlobEditorButton() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public BlobCellObject getValue() {
    return object;
  }
  
  /**
   * Called by name through ReflectionAction; an action command that matches no row does nothing.
   */
  public void image_actionPerformed(ActionEvent e) {
     String s = e.getActionCommand();
     String[] t = null;
     for(int i = 0; i < images.length ;i ++) {
        t = (String[])images[i];
        if(s.equals(t[1])) {
            showImage(t[2]);
            return;
        }
     }
  }
  
  private void jbInit() throws Exception {
    this.setBorder(null);
    // Clicks on the button itself open the viewing menu.
    this.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        this_mouseClicked(e);
      }
    });
  }
  
  public void setEditor(BlobEditor editor)
  {
    this.editor = editor;
  }
  
  public void setTableAndModel(JTable table, AsTableModel model)
  {
    this.table = table;
    this.model = model;
  }
  
  public void setValue(BlobCellObject object) {
    this.object = object;
    if(object != null) {
      this.setText(object.toString());
    }
  }  
  
  /**
   * Reads the whole stream into memory and wraps it in a seekable stream for JAI.create; a null
   * stream or a failed read leaves op null, so no image is shown.
   */
  private void showImage(String type) {
     String title = null;
     RenderedOp op = null;
     try {
        if(object.in != null) {
          title = object.column_name ;
          InputStream in = null;
          try {
                in = object.in;        
                // The cell's stream is read to its end and closed here.
                byte[] ba = in.readAllBytes();
                ByteArraySeekableStream bass = new ByteArraySeekableStream(ba);          
                op = JAI.create(type, bass);
                in.close();
          } catch(Exception ex) {
                ex.printStackTrace();
                DbaObject.close(in);
                GuiUt.showErrorDlg(QueryFrame.frame, ex.getMessage() , null);
          }
        }
        
        // Reached with op null when the stream was null or reading failed; any error has already
        // been reported.
        if(op == null) return;
        ScrollingImagePanel display = new ScrollingImagePanel(op,400,300);
        JDialog dlg = new JDialog(QueryFrame.frame, title);
        dlg.getContentPane().add(display);
        dlg.setSize(400,300);
        dlg.show();
     } catch(Exception e) {
       e.printStackTrace();
       String s1 = res.getString("fail_to_show_as_image");
       String s2 = GuiUt.mapStringForProperty(s1 , type);
       GuiUt.showErrorDlg(QueryFrame.frame, s2 , null);
     }
  }

  /**
   * Does nothing for a null cell.
   */
  private void showTempFile(String ext) {
    File f = null;
    if(!this.object.isNull) {
      try{
        // Appending "_temp" keeps the prefix at the three or more characters that createTempFile
        // requires, even for a short column name.
        f = File.createTempFile(object.column_name+"_temp" , "."+ext);
        // createTempFile has already created the file, so without REPLACE_EXISTING the copy would
        // fail with FileAlreadyExistsException.
        Files.copy(object.in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("save as temp file " + f.getPath());
        WebBrowser.displayURL(QueryFrame.frame, f.getPath());
      } catch(Exception e) {
        GuiUt.showErrorDlg(QueryFrame.frame, e.getMessage(), null);
      }
    }
  }
  
  /**
   * Shows the bytes, decoded with the platform default charset, in a non-modal dialog titled with
   * the column name. The cell's stream is consumed and closed. A read error shows only its
   * message.
   */
  public void text_actionPerformed(ActionEvent e) {   
     String title = null;
     InputStream in = null;
     // Starts empty, so a null stream shows an empty text area and the dialog has a null title.
     byte[] ba = {};
     try {
        if(object.in != null) {
          title = "column: " + object.column_name ;
          in = object.in;        
          ba = in.readAllBytes();
          in.close();
        }
     } catch(Exception ex) {
          ex.printStackTrace();
          DbaObject.close(in);
          GuiUt.showErrorDlg(QueryFrame.frame, ex.getMessage() , null);
          return;
     }

     JScrollPane panel = new JScrollPane();
     JTextArea area = new JTextArea(new String(ba));
     area.setEditable(false);
     panel.getViewport().add(area);
     JDialog dlg = new JDialog(QueryFrame.frame, title, false);
     dlg.getContentPane().add(panel);
     dlg.setSize(400,300);
     dlg.show();
  }
  
  /**
   * The menu is rebuilt on each click and shown at the click point.
   */
  void this_mouseClicked(MouseEvent e) {
    JPopupMenu menu = new JPopupMenu();
    DbaMenu viewer_menu = new DbaMenu("view" , 'v');
    DbaMenuItem text = new DbaMenuItem( "text" , 't' ,
          new ReflectionAction( this , "text_actionPerformed" ) );
    DbaMenuItem tmp = null;
    String[] t = null;
    // Image items use the first letter of their label as mnemonic, e.g. "bmp image" gets 'b'.
    for(int i = 0 ;i < this.images.length; i ++) {
      t = (String[])images[i];
      viewer_menu.add(new DbaMenuItem( t[1] , 
          t[1].charAt(0) ,
          new ReflectionAction( this , "image_actionPerformed" ) ));
    }
    viewer_menu.addSeparator();
    viewer_menu.add(text);
    // Temporary-file viewers are offered only when QueryFrame.frame.isWindows is set.
    if(QueryFrame.frame.isWindows) {
        for(int i = 0;i < tmpfiles.length; i ++) {
          t = (String[])tmpfiles[i];
          viewer_menu.add(new DbaMenuItem( t[0]
            ,  t[1].charAt(0),              
            new ReflectionAction( this , "tmpfile_actionPerformed" ) ));
        }
    }
    // A null cell disables the whole view submenu, so no handler runs on a null value.
    if(!object.isNull) {
      viewer_menu.setEnabled(true);
    } else {
      viewer_menu.setEnabled(false);
    }
    menu.add(viewer_menu);
    menu.show(e.getComponent() , e.getX() , e.getY());
  }
  
  /**
   * Same lookup as image_actionPerformed, but keyed on the first column of each row.
   */
  public void tmpfile_actionPerformed(ActionEvent e) {   
     String s = e.getActionCommand();
     String[] t = null;
     for(int i = 0; i < tmpfiles.length ;i ++) {
        t = (String[])tmpfiles[i];
        if(s.equals(t[0])) {
            showTempFile(t[2]);
            return;
        }
     }      
  }

}
