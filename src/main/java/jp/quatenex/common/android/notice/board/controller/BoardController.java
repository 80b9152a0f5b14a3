package jp.quatenex.common.android.notice.board.controller;

/**
 * The board to show: its category on the notice server ("notice", "help") and its title.
 */
public class BoardController {
	public String category;
	public String title;
}
