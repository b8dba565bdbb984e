/*
 * Vertical tool bar of paging buttons and a save button that act on whichever AsQueryPane
 * QueryFrame.frame reports as selected. All five buttons start disabled and are public fields;
 * nothing in this class enables them. The paging handlers pass the pane's own page constants to
 * its ButtonAction. The save handler picks a txt file with a single reused chooser, asks before
 * overwriting, and hands the file to SaveTableAction.
 */
package queryAnalyzer;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

/**
 * 表格操作
 */
public class TableToolBar
extends JToolBar implements LocaleChangeListener {

    public DbaButton firstPageDbaButton;
    public DbaButton lastPageDbaButton;
    private DbaFileChooser outputFileChooser;
    public DbaButton pageDownDbaButton;
    public DbaButton pageUpDbaButton;

    /**
     * The tooltips are first set from this bundle; localeChanged reads QueryFrame.res instead.
     */
    private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());

    public DbaButton saveTableDbaButton;

    public TableToolBar() {
        // 初始化对象
        pageUpDbaButton     = new DbaButton( new Dimension(20,20) );
        pageDownDbaButton   = new DbaButton( new Dimension(20,20) );
        firstPageDbaButton  = new DbaButton( new Dimension(20,20) );
        lastPageDbaButton   = new DbaButton( new Dimension(20,20) );
        saveTableDbaButton  = new DbaButton( new Dimension(20,20) );
        // The chooser starts in the blob path from QueryFrame.frame, so the main frame must exist
        // before the tool bar is built. Because it is created once, it keeps the last directory
        // between saves.
        outputFileChooser   = new DbaFileChooser(QueryFrame.frame.px.getBlobFilePath());

        // 配置Button
        this.setOrientation( VERTICAL );
        this.setFloatable( false );

        pageUpDbaButton.setIcon( DBAImageResource.getResource(getClass(),"/images/previous.gif") );
        pageUpDbaButton.addActionListener( new ReflectionAction(this, "pageUp_actionPerformed") );
        pageUpDbaButton.setToolTipText(res.getString("Page_Up"));

        pageDownDbaButton.setToolTipText(res.getString("Page_Down"));
        pageDownDbaButton.setIcon( DBAImageResource.getResource(getClass(),"/images/next.gif") );
        pageDownDbaButton.addActionListener( new ReflectionAction(this, "pageDown_actionPerformed") );

        firstPageDbaButton.setToolTipText(res.getString("First_Page"));
        firstPageDbaButton.setIcon( DBAImageResource.getResource(getClass(),"/images/first.gif") );
        firstPageDbaButton.addActionListener( new ReflectionAction(this, "firstPage_actionPerformed") );

        lastPageDbaButton.setToolTipText(res.getString("Last_Page"));
        lastPageDbaButton.setIcon( DBAImageResource.getResource(getClass(),"/images/last.gif") );
        lastPageDbaButton.addActionListener( new ReflectionAction(this, "lastPage_actionPerformed") );

        saveTableDbaButton.setToolTipText(res.getString("Save_Table"));
        saveTableDbaButton.setIcon( DBAImageResource.getResource(getClass(),"/images/save.gif") );
        saveTableDbaButton.addActionListener( new ReflectionAction(this, "saveTable_actionPerformed") );

        // 各个按键无效
        pageDownDbaButton.setEnabled(false);
        // Every button starts disabled, so none of the handlers below can fire until other code
        // enables it.
        pageUpDbaButton.setEnabled(false);
        lastPageDbaButton.setEnabled(false);
        firstPageDbaButton.setEnabled(false);
        saveTableDbaButton.setEnabled(false);

        //按钮上的图标和解释字符串
        add(firstPageDbaButton, null);
        add(pageUpDbaButton, null);
        add(pageDownDbaButton, null);
        add(lastPageDbaButton, null);
        add(saveTableDbaButton, null);
    }

    /**
     * firstPageDbaButton 的事件处理
     */
    public void firstPage_actionPerformed(ActionEvent e) {
        // Each paging handler looks up the selected pane when the button is clicked and passes it
        // one of its own constants, so AsQueryPane decides what first, last, up and down mean.
        AsQueryPane myPane = QueryFrame.frame.getSelectedQueryPanel();
        myPane.ButtonAction( myPane.pageFIRST );
    }

    /**
     * lastPageDbaButton 的事件处理
     */
    public void lastPage_actionPerformed(ActionEvent e) {
        AsQueryPane myPane = QueryFrame.frame.getSelectedQueryPanel();
        myPane.ButtonAction( myPane.pageLAST );
    }

    /**
     * 重置 Tooltip 的，以便于本地话
     */
    public void localeChanged (  LocaleChangeEvent e ) {
       // refresh the tooltip text
       DBAResourceBundle res = QueryFrame.res;

       // Tooltips are re-read from QueryFrame.res, the shared bundle, not from this class's bundle
       // field.
       pageUpDbaButton.setToolTipText(res.getString("Page_Up"));
       pageDownDbaButton.setToolTipText(res.getString("Page_Down"));
       firstPageDbaButton.setToolTipText(res.getString("First_Page"));
       lastPageDbaButton.setToolTipText(res.getString("Last_Page"));
       saveTableDbaButton.setToolTipText(res.getString("Save_Table"));
    }

    /**
     * pageDownDbaButton 的事件处理
     */
    public void pageDown_actionPerformed(ActionEvent e) {
        AsQueryPane myPane = QueryFrame.frame.getSelectedQueryPanel();
        myPane.ButtonAction( myPane.pageDOWN );
    }

    /**
     * pageUpDbaButton 的事件处理
     */
    public void pageUp_actionPerformed(ActionEvent e) {
        AsQueryPane myPane = QueryFrame.frame.getSelectedQueryPanel();
        myPane.ButtonAction( myPane.pageUP );
    }

    /**
     * saveTableDbaButton 的事件处理：将当前结果表格保存到文件
     */
    public void saveTable_actionPerformed(ActionEvent e) {
      // The txt filter is set again before each dialog, so the description check below sees it
      // unless the user picks another filter.
      outputFileChooser.setFileFilter(new DbaFileFilter("txt"));

      int saveResponse = outputFileChooser.showSaveDialog(QueryFrame.frame);

      // Cancel or an error returns without touching any file.
      if(saveResponse != JFileChooser.APPROVE_OPTION)
        return;

      File file = outputFileChooser.getSelectedFile();

      // Here the rule is about the ending, not any dot: report becomes report.txt, data.csv
      // becomes data.csv.txt, and a.txt stays.
      String filterName = outputFileChooser.getFileFilter().getDescription();
      if(filterName != null)
         if(filterName.equalsIgnoreCase("*.txt"))
            if(!(file.getPath().endsWith(".txt")))
               file = new File(file.getPath() + ".txt");

      // An unwritable file is refused. A writable one is deleted only after the user confirms, and
      // any other answer returns.
      if(file.exists()) {
        if(!file.canWrite()) {
          String s1 = res.getString("file_cannot_be_written");
          String s2 = GuiUt.mapStringForProperty(s1, file.toString());
          GuiUt.showWarningDlg(QueryFrame.frame, res.getString("Warning"), s2);
          return;
        }

        String s1 = res.getString("file_cannot_is_existed");
        String s2 = GuiUt.mapStringForProperty(s1, file.toString());
        int answer = GuiUt.showOptionDlg(QueryFrame.frame, res.getString("Warning"), s2);
        if (answer != JOptionPane.OK_OPTION)  return;
        else file.delete();
      }

      // The pane is looked up after the dialogs close, so the table saved is the one selected at
      // that moment.
      AsQueryPane myPane = QueryFrame.frame.getSelectedQueryPanel();
      myPane.SaveTableAction(file);
    }

}
