package u5;

import java.util.List;

/**
 * One safe-browsing request: the text picked up on screen, and the same text as a list.
 */
public class ScanRequest {
	public String text;
	public List<String> textList;

	public void setText(String text) {
		this.text = text;
	}

	public void setTextList(List<String> textList) {
		this.textList = textList;
	}
}
