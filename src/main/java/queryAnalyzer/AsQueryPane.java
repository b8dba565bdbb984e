/*
 * Shows one page of a query result in a JTable and moves that page when the frame's toolbar
 * actions come in. Paging state lives in the info and enable arrays, which are stored as passed
 * in, so the caller shares every change. ButtonAction moves the row window and asks the frame to
 * run the query again for that range. It then refreshes the row field, blob editors, saved column
 * widths and toolbar state. Table focus, key and mouse listeners update the frame's row-position
 * field.
 */
package queryAnalyzer;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class AsQueryPane
	extends JScrollPane
	implements AsQueryPaneInterface
{

	/**
	 * info[0] is the zero-based start offset, and info[1] is the end, shown as-is as the last row
	 * number. info[4] is added to a selected row index to get its absolute position.
	 */
	public int [] info = new int[5]; // print_start, print_end, record_count, print_jump, counter
	/**
	 * In ButtonAction, indexes 0 and 1 follow start != 0, indexes 2 and 3 follow end != max, and
	 * index 4 is always set true.
	 */
	public boolean [] enable = new boolean[5];
	public String query = null;
	public AsTableModel tableModel = null;
	public JTable resultTable = null;
	public ArrayList nameRecord = null;
	public ArrayList dataTypeRecord = null;
	public Vector columnWidth = null;
	public ResultSet resultSet = null;
	public Statement stmt = null;
	private DBAResourceBundle res;


	public AsQueryPane(int [] info, boolean [] enable, String query, AsTableModel tableModel, JTable resultTable, ArrayList nameRecord, ArrayList dataTypeRecord, ResultSet rs, Statement stmt)
	{

		res = new DBAResourceBundle("resource.jsqltool" ,
		                            zenvedex.locale.LocaleManager.getLocale());
		this.info = info;
		this.enable = enable;
		this.query = query;
		this.tableModel = tableModel;
		this.resultTable = resultTable;
		this.stmt = stmt;
		this.nameRecord = nameRecord;
		this.dataTypeRecord = dataTypeRecord;
		this.resultSet = rs;

		// Pushes the initial flags to the toolbar as soon as the table is in place.
		getViewport().add(resultTable);

		ButtonStatus(enable);
		resultTable.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				table_focusGained(e);
			}

			public void focusLost(FocusEvent e)
			{
				table_focusLosted(e);
			}
		});


		resultTable.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_PAGE_UP || e.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
				{
					table_keyHandle(e);
				}
			}
		});


		resultTable.addMouseListener(new MouseListener()
		{
			public void mousePressed(MouseEvent e)
			{
				table_mouseHandle(e);
			}

			public void mouseClicked(MouseEvent e)
			{
			}

			public void mouseReleased(MouseEvent e)
			{
			}

			public void mouseEntered(MouseEvent e)
			{
			}

			public void mouseExited(MouseEvent e)
			{
			}
		});

		// Records the column widths on every resize, so that ButtonAction can restore them after
		// the page is reloaded.
		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				AsQueryPane.this.saveColumnWidth();
				if ( QueryFrame.frame.getTabbedPane().getTabCount() > 0 )
				{
					QueryFrame.frame.getTabbedPane().setInitWidth( 
							QueryFrame.frame.getTabbedPane().getTabbedPane().getWidth() );
				}
			}

		}
		        );


	}



	public final int pageUP = 0, pageDOWN = 1, pageFIRST = 2, pageLAST = 3;
	/**
	 * A null act skips the movement and only reloads the current range. If a move would start
	 * before 0 or at or after max, the method returns before writing info, so nothing changes.
	 * Example with jump 10 and max 25: pageDOWN from 10..20 gives 20..25 (capped at max); pageUP
	 * from 20..25 gives 10..20 (25 % 10 = 5 is taken off); pageLAST gives 20..25; pageFIRST gives
	 * 0..10.
	 */
	public void ButtonAction(Integer act)
	{
		int start = info[0];
		int end = info[1];
		int max = info[2];
		int jump = info[3];
		int counter = info[4];
		if (act != null)
		{
			int action = act.intValue();
			switch (action)
			{
			case pageUP:
				counter = counter - jump;
				start = start - jump;
				if (start < 0)
				{
					return;
				}
				int moduleEnd = end % jump; //endRecord%jump

				if (moduleEnd == 0)
				{
					end = end - jump;
				}
				else
				{
					end = end - moduleEnd;
				}
				break;
			case pageDOWN:
				counter = counter + jump;
				start = end;
				if (start >= max)
				{
					return;
				}
				end = end + jump;
				if (end > max)
				{
					end = max;
				}
				break;
			case pageFIRST:
				counter = 0;
				start = 0;
				end = jump;
				break;
			case pageLAST:
				int moduleMax = max % jump;
				if (moduleMax == 0)
				{
					start = max - jump;
				}
				else
				{
					start = max - moduleMax;
				}
				end = max;
				counter = start;
				break;
			}
			info[0] = start;
			info[1] = end;
			info[2] = max;
			info[3] = jump;
			info[4] = counter;
		}

		enable[0] = enable[1] = (start != 0);
		enable[2] = enable[3] = (end != max);
		enable[4] = true;

		// The frame runs the query again for the start..end range and refills tableModel.
		QueryFrame.frame.ExecuteSql(stmt, query, nameRecord, dataTypeRecord, tableModel, start, end);
		int temp = 0;
		// With no records, the first shown row is 0 instead of start + 1.
		if (max  > 0 )
		{
			temp = start + 1;
		}
		QueryFrame.frame.setRowField("", temp, end, max);


		// Installs the blob editor again on each column the frame reports as a blob type.
		for (int col = 0; col < nameRecord.size(); col++)
		{
			if (QueryFrame.frame.isBlobType(dataTypeRecord.get(col).toString()))
			{
				QueryFrame.frame.setUpBlobEditor(resultTable, tableModel, col);

			}
		}


		// columnWidth stays null until the first resize calls saveColumnWidth.
		if (columnWidth != null)
		{
			for (int col = 0; col < nameRecord.size(); col++)
			{
				int width = Integer.parseInt(columnWidth.get(col).toString());
				resultTable.getColumnModel().getColumn(col).setPreferredWidth(width);
			}
		}

		ButtonStatus(enable);
	}

	public void ButtonStatus(boolean[] enable)
	{
		QueryFrame.frame.setToolbarStatus(enable);
	}



	/**
	 * Saves the text output built up by the frame's AsJsql instance, not the table model, using
	 * the platform default encoding; saveQueryResult closes the writer.
	 */
	public void SaveTableAction(File file)
	{
		try
		{
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file));
			QueryFrame.asJSql.saveQueryResult(out);
			GuiUt.showInformationDlg(QueryFrame.frame, res.getString("Save_table_successful"));
		}
		catch (Exception e)
		{
			GuiUt.showErrorDlg(QueryFrame.frame, res.getString("Save_table_fail"),"");
			e.printStackTrace();
		}
	}


	public void saveColumnWidth()
	{
		columnWidth = new Vector();
		for (int col = 0; col < nameRecord.size(); col++)
		{
			columnWidth.add(new Integer(resultTable.getColumnModel().getColumn(col).getWidth()));
		}
	}

	public void table_focusGained(FocusEvent e)
	{
		// The absolute row is selected index + 1 + counter; for example, selected row 4 with
		// counter 20 gives "25". With no selection the index is -1, so the counter value itself is
		// shown.
		String rowPosition = Integer.toString(resultTable.getSelectedRow() + 1 + info[4]);
		int temp = 0;
		if (info[2] > 0 )
		{
			temp = info[0]+1;
		}
		QueryFrame.frame.setRowField(rowPosition, temp, info[1], info[2]);

	}

	public void table_focusLosted(FocusEvent ee)
	{
		// Clears the position and the range but keeps the total count.
		QueryFrame.frame.setRowField("", 0, 0, info[2]);

	}

	public void table_keyHandle(KeyEvent e)
	{
		String rowPosition = Integer.toString(resultTable.getSelectedRow() + 1 + info[4]);
		int temp = 0;
		if (info[2] > 0 )
		{
			temp = info[0]+1;
		}
		QueryFrame.frame.setRowField(rowPosition, temp, info[1], info[2]);

	}


	public void table_mouseHandle(MouseEvent e)
	{
		String rowPosition = Integer.toString(resultTable.getSelectedRow() + 1 + info[4]);
		int temp = 0;
		if (info[2] > 0 )
		{
			temp = info[0]+1;
		}
		QueryFrame.frame.setRowField(rowPosition, temp, info[1], info[2]);

	}

}
