/*
 * Contract for result panes: paging action, toolbar state and saving.
 */
package queryAnalyzer;

import java.io.File;

public interface AsQueryPaneInterface
{

	public void ButtonAction(Integer act);

	public void ButtonStatus(boolean[] enable);

	public void SaveTableAction(File file);

}
