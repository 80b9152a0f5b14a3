/*
 * Immutable record of one tab, holding its id, name, index and two boolean flags, with a
 * multi-line toString.
 */
package app.tab;

public final class TabInfo {
    public final int tabId;
    public final boolean tabFlag;
    public final boolean tabHomeFlag;
    public final String tabName;
    public final int tabIndex;

    public TabInfo(int tabId, boolean tabFlag, boolean tabHomeFlag, String tabName, int tabIndex) {
        this.tabId = tabId;
        this.tabFlag = tabFlag;
        this.tabHomeFlag = tabHomeFlag;
        this.tabName = tabName;
        this.tabIndex = tabIndex;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nTabInfo{");
        sb.append(", tabId='").append(tabId).append('\'');
        sb.append(", tabName='").append(tabName).append('\'');
        sb.append(", tabFlag='").append(tabFlag).append('\'');
        sb.append(", tabHomeFlag='").append(tabHomeFlag).append('\'');
        sb.append(", tabIndex='").append(tabIndex).append('\'');
        sb.append('}');
        sb.append("\n\n");
        return sb.toString();
    }
}
