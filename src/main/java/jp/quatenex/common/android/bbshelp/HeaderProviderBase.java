package jp.quatenex.common.android.bbshelp;

/**
 * Supplies what BBSHelpActivity puts under its title bar: a thin line of this height and colour.
 */
public abstract class HeaderProviderBase {
	/** Height of the line under the title, in dp. */
	protected float lineHeightDp = 1f;
	/** Colour of the line under the title. */
	protected int lineColor = 0xffd5d7db;
}
