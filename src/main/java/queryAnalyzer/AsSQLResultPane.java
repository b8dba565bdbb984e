/*
 * Wraps a text area that shows statement output. It implements the pane contract so the frame can
 * treat it like a table pane. Paging only pushes its stored enable flags again and clears the row
 * field; saving does nothing.
 */
package queryAnalyzer;

import java.io.File;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AsSQLResultPane
	extends JScrollPane
	implements AsQueryPaneInterface
{
	public JTextArea area = null;
	public boolean [] enable = new boolean[5];
	private QueryFrame queryFrame = QueryFrame.frame;

	public AsSQLResultPane(JTextArea area, boolean [] enable)
	{
		this.area = area;
		this.enable = enable;
		getViewport().add(area);
	}


	public void ButtonAction(Integer act)
	{
		ButtonStatus(enable);
		QueryFrame.frame.setRowField("",0,0,-1);
	}

	public void ButtonStatus(boolean[] enable)
	{
		queryFrame.setToolbarStatus(enable);
	}


	public void SaveTableAction(File file)
	{
	}

}
