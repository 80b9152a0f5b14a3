/*
 * Shows the permissions tab of the app detail screen: the permission list, the ad network list for
 * the target package, and a help dialog. The static showPermissionList and showAdNetworkList read
 * data through the AgentManager data manager, set up views and adapters, and hand the raw list to
 * the activity's UI handler as message 4 or 8. showAdNetworkList also rewrites the shared static
 * adCategoryItems table and the categoryNames field. onFinishInflate finds the child views, and
 * setActivity must follow it, because the static methods, refreshes and item clicks all read
 * detailActivity.
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.dto.AdNetworkInfo;
import jp.quatenex.lineantivirus.android.dto.PermissionInfo;
import app.util.DisplayUtil;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.adapter.AdNetworkAdapter;
import jp.quatenex.lineantivirus.android.ui.adapter.PermissionAdapter;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.ADNetworkDetailClickActivity;
import jp.quatenex.lineantivirus.android.ui.common.CommonDialog;
import jp.quatenex.lineantivirus.android.ui.common.TermsDialogListener;
import jp.quatenex.lineantivirus.android.ui.detail.activity.AppDetailMainActivity;

public class AppDetailPermissionInfoView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	final static Logger logger = new Logger(AppDetailPermissionInfoView.class.getSimpleName());

	// adnetwork별 이미지처리를 위한 이미지 배열
	public static int adCategoryItems[][] = {

	{ R.drawable.ico_warning_01_s, R.string.adnetwork_category_ads },
			{ R.drawable.ico_warning_02_s, R.string.adnetwork_category_push },
			{ R.drawable.ico_warning_03_s, R.string.adnetwork_category_icon },
			{ R.drawable.ico_warning_04_s, R.string.adnetwork_category_bookmark },
			{ R.drawable.ico_warning_05_s, R.string.adnetwork_category_homepage },
			{ R.drawable.ico_warning_06_s, R.string.adnetwork_category_dialer } };

	// permission 별 이미지처리를 위한 이미지 배열(이름도, label)
	public static int permissionItems[][] = {

	{ R.drawable.ico_address_s, R.string.personal_contact_text_s }, { R.drawable.ico_calender_s, R.string.personal_calendar_text_s },
			{ R.drawable.ico_location_s, R.string.personal_location_text_s },
			{ R.drawable.ico_internet_s, R.string.personal_internet_text_s }, { R.drawable.ico_network_s, R.string.personal_network_text_s },
			{ R.drawable.ico_mobile_s, R.string.personal_terminal_text_s }, { R.drawable.ico_camera_s, R.string.personal_camera_text_s },
			{ R.drawable.ico_call_s, R.string.personal_phone_text_s }, { R.drawable.ico_mms_s, R.string.personal_message_text_s },
			{ R.drawable.ico_access_s, R.string.personal_access_text }, { R.drawable.ico_admin_s, R.string.personal_hiddenadmin_text },
			{ R.drawable.ico_smishing_s, R.string.personal_smishing_text }, { R.drawable.ico_ear_s, R.string.personal_callspy_text } };

	/**
	 * Replaced by a new instance on each initPermissionList call; getPermissionAdapter returns
	 * whichever one is current.
	 */
	private PermissionAdapter permissionAdapter;

	/**
	 * Set only by setActivity and null until then.
	 */
	AppDetailMainActivity detailActivity = null;
	private ListView permissionList;
	private TextView emptyText;

	private LinearLayout permissionLabelLayout;

	LinearLayout adNetworkDetailLayout;
	LinearLayout adNetworkRightLineLayout;

	private RelativeLayout adNetworkLayout;
	ListView adNetworkList;
	/**
	 * Created anew on each showAdNetworkList run.
	 */
	AdNetworkAdapter adNetworkAdapter;
	LinearLayout adNetworkEmptyLayout;
	private ScrollView detailScrollView = null;
	private ImageButton permissionHelpButton = null;

	/**
	 * A new dialog is stored here on each help-button click.
	 */
	CommonDialog helpDialog = null;

	/**
	 * Canonical category names from the last showAdNetworkList run, in the order their rows were
	 * written to adCategoryItems; null until that run.
	 */
	ArrayList<String> categoryNames = null;

	public AppDetailPermissionInfoView(Context context) {
		super(context);
	}

	public AppDetailPermissionInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 퍼미션 목록을 읽어 권한 탭에 표시하고 핸들러로 전달한다.
	static void showPermissionList(AppDetailPermissionInfoView view) {
		// Reads through detailActivity, so setActivity must have run; the list is passed on
		// unchecked, even if null.
		ArrayList<PermissionInfo> list = AgentManager.getInstance().getDataManager(view.detailActivity)
				.getPermissionList(view.detailActivity, view.detailActivity.getTargetPackageName());
		view.detailActivity.getPermissionInfoView().setVisibility(View.VISIBLE);
		view.detailActivity.getBasicInfoView().setVisibility(View.GONE);
		// Visibility, tab and a fresh adapter are all set before the handler message is sent last.
		view.detailActivity.getMainView().selectTab(1);
		view.detailActivity.getPermissionInfoView().initPermissionList();
		Message message = view.detailActivity.getUiHandler().obtainMessage(4, list);
		view.detailActivity.getUiHandler().sendMessage(message);
	}

	// 애드네트워크 목록을 읽어 리스트에 표시하고 핸들러로 전달한다.
	static void showAdNetworkList(AppDetailPermissionInfoView view) {
		ArrayList<AdNetworkInfo> list = AgentManager.getInstance().getDataManager(view.detailActivity)
				.getAdNetworkList(view.detailActivity, view.detailActivity.getTargetPackageName());
		// The empty placeholder is hidden up front and shown again only in the empty branch.
		view.adNetworkEmptyLayout.setVisibility(View.GONE);
		view.adNetworkRightLineLayout.setVisibility(View.VISIBLE);
		// The null check comes first, so size() is never called on a null list.
		if (list != null && list.size() != 0) {
			if (list != null) {
				// 목록을 뒤에서부터 읽어 알려진 카테고리만 아이콘과 라벨에 매핑한다.
				ArrayList<String> names = new ArrayList<>();
				int index = 0;
				int itemCount = 0;
				// Walks the list from its end: index is raised before the read, so size - index
				// runs from size-1 down to 0, and raising it first also keeps the continue for
				// unknown categories from looping forever. For example, [Push, other, ads] writes
				// row 0 as ads and row 1 as Push, and categoryNames becomes [ads, Push].
				while (index < list.size()) {
					int size = list.size();
					index++;
					String category = list.get(size - index).getCategory();
					String categoryName;
					// Grows the static table when itemCount reaches its length; an unknown
					// category leaves itemCount unchanged, so the next match reuses that row.
					ensureCategoryRow(itemCount);
					// Matching ignores case, but the stored name uses a fixed spelling, so PUSH is
					// recorded as Push.
					if (category.equalsIgnoreCase("ads")) {
						adCategoryItems[itemCount][0] = R.drawable.ico_warning_01_s;
						adCategoryItems[itemCount][1] = R.string.adnetwork_category_ads;
						categoryName = "ads";
					} else if (category.equalsIgnoreCase("Push")) {
						adCategoryItems[itemCount][0] = R.drawable.ico_warning_02_s;
						adCategoryItems[itemCount][1] = R.string.adnetwork_category_push;
						categoryName = "Push";
					} else if (category.equalsIgnoreCase("Icon")) {
						adCategoryItems[itemCount][0] = R.drawable.ico_warning_03_s;
						adCategoryItems[itemCount][1] = R.string.adnetwork_category_icon;
						categoryName = "Icon";
					} else if (category.equalsIgnoreCase("Bookmark")) {
						adCategoryItems[itemCount][0] = R.drawable.ico_warning_04_s;
						adCategoryItems[itemCount][1] = R.string.adnetwork_category_bookmark;
						categoryName = "Bookmark";
					} else if (category.equalsIgnoreCase("Homepage")) {
						adCategoryItems[itemCount][0] = R.drawable.ico_warning_05_s;
						adCategoryItems[itemCount][1] = R.string.adnetwork_category_homepage;
						categoryName = "Homepage";
					} else {
						if (!category.equalsIgnoreCase("Dialer")) {
							// Categories outside the six known ones get no row and no name.
							continue;
						}
						adCategoryItems[itemCount][0] = R.drawable.ico_warning_06_s;
						adCategoryItems[itemCount][1] = R.string.adnetwork_category_dialer;
						categoryName = "Dialer";
					}
					names.add(categoryName);
					itemCount++;
				}
				view.categoryNames = names;
			}
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.adNetworkDetailLayout.getLayoutParams();
			// The height counts every list entry, skipped categories included, at 44.5 dp each;
			// three entries give 133.5 dp, converted to pixels for this activity's display.
			layoutParams.height = (int) DisplayUtil.dpToPx(44.5F * list.size(), view.detailActivity);
			view.adNetworkDetailLayout.setLayoutParams(layoutParams);
		} else {
			// A null or empty list hides the detail area and right line and shows the empty layout
			// instead.
			view.adNetworkDetailLayout.setVisibility(View.GONE);
			view.adNetworkRightLineLayout.setVisibility(View.GONE);
			view.adNetworkEmptyLayout.setVisibility(View.VISIBLE);
		}
		// The adapter and handler message are set up on both branches, so message 8 may carry a
		// null list.
		view.adNetworkAdapter = new AdNetworkAdapter(view.adNetworkList);
		view.adNetworkList.setVisibility(View.VISIBLE);
		view.adNetworkList.setAdapter(view.adNetworkAdapter);
		Message message = view.detailActivity.getUiHandler().obtainMessage(8, list);
		view.detailActivity.getUiHandler().sendMessage(message);
	}

	/**
	 * Appends one zeroed row when row reaches the current length, and Arrays.copyOf keeps the
	 * existing rows. The caller raises row by at most one per step, so one new row is enough.
	 */
	private static void ensureCategoryRow(int row) {
		if (row >= adCategoryItems.length) {
			int[][] grown = Arrays.copyOf(adCategoryItems, row + 1);
			grown[row] = new int[2];
			adCategoryItems = grown;
		}
	}

	/**
	 * Maps a case-insensitive match to the spelling showAdNetworkList uses, for example icon to
	 * Icon; any other value, null included, comes back unchanged.
	 */
	private static String canonicalCategory(String category) {
		for (String name : new String[] { "ads", "Push", "Icon", "Bookmark", "Homepage", "Dialer" }) {
			if (name.equalsIgnoreCase(category)) {
				return name;
			}
		}
		return category;
	}

	public final ScrollView getDetailScrollView() {
		return detailScrollView;
	}

	/**
	 * Must run after onFinishInflate, since it uses permissionLabelLayout and adNetworkList found
	 * there; it also makes this view the handler for ad network row clicks.
	 */
	public final void setActivity(Activity activity) {
		this.detailActivity = (AppDetailMainActivity) activity;
		permissionLabelLayout.setVisibility(View.VISIBLE);
		// AdNetworkPermission 리스트 이벤트리스너 셋팅

		adNetworkList.setOnItemClickListener(this);
	}

	public final LinearLayout getPermissionLabelLayout() {
		return permissionLabelLayout;
	}

	// 데이터를 읽어오는 메소드
	public final void refreshPermissionData() {

		// runOnUiThread runs the refresh at once when already on the UI thread and posts it
		// otherwise, so this can be called from any thread.
		detailActivity.runOnUiThread(new PermissionRefreshRunnable(this));
	}

	// 퍼미션 어답터를 리턴
	public final PermissionAdapter getPermissionAdapter() {
		return this.permissionAdapter;
	}

	// 애드네트워크 어답터를 리턴
	public final AdNetworkAdapter getAdNetworkAdapter() {
		return this.adNetworkAdapter;
	}

	// 퍼미션 리스트를 초기화 한다.
	public final void initPermissionList() {
		// Each call discards the previous adapter, so the list starts over with the new one.
		permissionAdapter = new PermissionAdapter(permissionList);
		permissionList.setVisibility(View.VISIBLE);
		permissionList.setAdapter(permissionAdapter);
	}

	/**
	 * 퍼미션에 대한 설명 도움말
	 */
	TermsDialogListener dialogListener = new PermissionHelpDialogListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.permission_title_right_button:

			// help popup
			helpDialog = new CommonDialog(this.detailActivity, 0);
			helpDialog.setDialogListener(dialogListener);
			helpDialog.getDialog().setTitle(R.string.permission_help);
			helpDialog.show();
			break;
		}

	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		// All view lookups happen here once; the other methods rely on these fields being set.
		permissionList = (ListView) findViewById(R.id.permission_list);
		adNetworkList = (ListView) findViewById(R.id.adnetwork_list);
		emptyText = (TextView) findViewById(R.id.emptyText);
		permissionLabelLayout = (LinearLayout) findViewById(R.id.permission_label_layout);
		adNetworkDetailLayout = (LinearLayout) findViewById(R.id.rt_adnetwork_deateil_layout);
		adNetworkRightLineLayout = (LinearLayout) findViewById(R.id.adNetwork_right_line_layout);
		adNetworkLayout = (RelativeLayout) findViewById(R.id.rt_adnetwork_layout);
		adNetworkEmptyLayout = (LinearLayout) findViewById(R.id.adnetwork_list_empty);
		detailScrollView = (ScrollView) findViewById(R.id.detail_scroll_view);

		permissionLabelLayout.setVisibility(View.VISIBLE);

		permissionHelpButton = (ImageButton) findViewById(R.id.permission_title_right_button);
		permissionHelpButton.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View child, int position, long id) {
		Logger.d();
		// Only clicks from the ad network list are handled; other lists fall through.
		switch (parent.getId()) {

		// 애드네트워크를 선택하면 디테일 화면으로 이동한다.
		case R.id.adnetwork_list:
			// The item comes from the adapter attached to the clicked list, which
			// showAdNetworkList installs.
			AdNetworkInfo order = ((AdNetworkAdapter) parent.getAdapter()).getAdNetwork(position);
			Intent intent = new Intent(MobileVirusApplication.getAppContext(), ADNetworkDetailClickActivity.class);
			// The category is normalised to its canonical spelling before it is passed as the
			// adnetwork_type extra.
			intent.putExtra("adnetwork_type", canonicalCategory(order.getCategory()));
			intent.putExtra("adnetwork_package", order.getPackageName());
			detailActivity.startActivity(intent);
			break;
		}

	}
}
