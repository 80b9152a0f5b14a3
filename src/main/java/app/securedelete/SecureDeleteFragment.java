/*
 * Lets the user browse external storage folders and pick files for secure deletion. A stack of
 * absolute folder paths tracks the current folder, listFiles reads that folder's visible entry
 * names, and a background load task turns those names into adapter rows. Taps go through
 * onItemClick: row 0 goes up one level, folder rows push a path and reload, and other rows open a
 * detail dialog. updatePathBar draws the current path into eight breadcrumb TextViews. onResume
 * re-checks storage access and either shows the lock and permission screens or resets to the root
 * and reloads, while deleteReceiver is registered in onCreate and unregistered in onDestroy.
 */
package app.securedelete;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppReceiver;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Stack;

import app.adapter.SDeleteAdapter;
import app.background.ViewUpdateTask;
import app.listeners.ConfirmDialogListener;
import app.realtime.report.DetailLoadTask;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.dto.SDeleteItem;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;

import format.DateFormatter;

import app.permission.PermissionUtil;

public class SecureDeleteFragment extends Fragment implements AdapterView.OnItemClickListener
{
	public static SecureDeleteFragment instance = null;

	public static final ScanResultComparator placeholderItem;

	static
	{
		new ArrayList();
		placeholderItem = new ScanResultComparator(0);
	}

	/**
	 * Built in onCreate with the single app delete action and used only to register
	 * deleteReceiver.
	 */
	public IntentFilter receiverFilter = null;

	/**
	 * At most one load is kept here; startLoad cancels a running one before it starts another.
	 */
	public DetailLoadTask loadTask = null;

	public ListView fileList;
	/**
	 * listFiles clears and returns this same list object, so after fileItems = listFiles() both
	 * fields point to one list, and the next listFiles call empties fileItems too.
	 */
	public ArrayList fileNames;
	public ArrayList fileItems;
	/**
	 * Absolute folder paths, with the top being the folder on screen; resetState leaves rootPath
	 * as the only entry.
	 */
	public Stack pathStack;
	public SDeleteAdapter fileAdapter;

	/**
	 * Hidden when the view is built and again when a folder is entered; the load callback decides
	 * when it shows.
	 */
	public static LinearLayout buttonBar;

	public ArrayList cachedItems = null;

	public ArrayList backupItems = null;

	/**
	 * Cleared every time the shown folder changes, so a selection never carries over to another
	 * folder.
	 */
	public final ArrayList selectedItems = new ArrayList();

	/** root 디렉토리 */
	public String rootPath = "/";

	/** 상단 path 표시 레이아웃 : 버튼 + path text */
	public RelativeLayout pathLayout;

	/** 상단 홈 버튼 */
	public ImageView homeButton;

	/** top path의 TextView 클래스 집합 */
	public final ArrayList pathViews = new ArrayList();

	/** 보안접근 잠금상태 화면 */
	public LinearLayout lockLayout;

	/** 권한 설정 화면 */
	public LinearLayout permissionLayout;

	/**
	 * One listener shared by the permission button, select-all, delete, the home image and all
	 * eight path views.
	 */
	public final androidx.appcompat.app.AppClickListener clickListener = new androidx.appcompat.app.AppClickListener(17, this);

	/** 파일삭제시 결과 Receiver */
	public final AppReceiver deleteReceiver = new AppReceiver(3, this);

	/**
	 * Keeps the bottom index + 1 stack entries, e.g. size 5 with index 1 gives count 3 pops and
	 * leaves root plus one subfolder. An index at or past the top gives count <= 0 and pops
	 * nothing, a one-entry stack is left as is, and an empty stack gets rootPath pushed.
	 */
	public static ArrayList popTo(SecureDeleteFragment fragment, int index)
	{
		int stackSize = fragment.pathStack.size();
		if (stackSize >= 2)
		{
			int count = stackSize - index - 1;
			for (int i = 0; i < count; i++)
			{
				fragment.pathStack.pop();
			}
		}
		else if (stackSize == 0)
		{
			fragment.pathStack.push(fragment.rootPath);
		}
		fragment.updatePathBar();
		return fragment.listFiles();
	}

	/**
	 * Same flow as the folder branch of onItemClick, but it always takes the name in adapter row 0
	 * and does not hide the button bar or clear the adapter rows.
	 */
	public static void enterSelectedDirectory(SecureDeleteFragment fragment)
	{
		fragment.selectedItems.clear();
		String selectedFile = fragment.fileAdapter.getItem(0).name;
		String currentPath = fragment.currentPath();
		String path = currentPath + "/" + selectedFile + "/";
		if (new File(path).isFile())
		{
			return;
		}

		// The copy must be made before enterDirectory, because listFiles clears the shared list
		// that fileItems points to.
		ArrayList backupItems = new ArrayList();
		backupItems.addAll(fragment.fileItems);
		// Cutting at the last '/' drops the trailing slash, e.g. "/storage/emulated/0" + "DCIM"
		// gives "/storage/emulated/0/DCIM/" and pushes "/storage/emulated/0/DCIM".
		fragment.fileItems = fragment.enterDirectory(path.substring(0, path.lastIndexOf("/")));

		if (fragment.fileItems != null)
		{
			fragment.startLoad(1);
		}
		else
		{
			// A null result means the folder could not be read and listFiles already popped it, so
			// the previous listing is restored from the copy.
			fragment.fileNames = new ArrayList();
			fragment.fileItems = new ArrayList();
			fragment.fileItems.addAll(backupItems);
		}
	}

	/* (non-Javadoc)
	 * @see androidx.fragment.app.j_2#r(android.os.Bundle)
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AbstractAppViewMediator activeInstance = lv_MainActivity.activeInstance;
		if (activeInstance != null)
		{
			activeInstance.initialize();
		}

		// From API 33 the flag form is used; RECEIVER_NOT_EXPORTED keeps other apps from
		// delivering broadcasts to this receiver.
		this.receiverFilter = new IntentFilter();
		this.receiverFilter.addAction("jp.quatenex.lineantivirus.android.action.app_delete");

		if (Build.VERSION.SDK_INT >= 33) // Android 13+
		{
			getActivity().registerReceiver(deleteReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			getActivity().registerReceiver(deleteReceiver, receiverFilter);
		}
	}

	/* (non-Javadoc)
	 * @see androidx.fragment.app.j_2#s(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.lv_sdelete_main, container, false);

		fileList = (ListView) rootView.findViewById(R.id.sdelete_list);
		TextView emptyText = (TextView) rootView.findViewById(R.id.emptyText);
		lockLayout = (LinearLayout) rootView.findViewById(R.id.sdelete_lock);
		permissionLayout = (LinearLayout) rootView.findViewById(R.id.sdelete_permission);
		TextView permissionButton = (TextView) rootView.findViewById(R.id.sdelete_permission_btn);

		androidx.appcompat.app.AppClickListener listener = this.clickListener;
		permissionButton.setOnClickListener(listener);

		try
		{
			// If resolving the canonical path fails, rootPath keeps its "/" default.
			rootPath = Environment.getExternalStorageDirectory().getCanonicalPath();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		buttonBar = (LinearLayout) rootView.findViewById(R.id.layout_btn_sdelete);
		buttonBar.setVisibility(View.GONE);
		TextView selectAllBtn = (TextView) rootView.findViewById(R.id.btn_select_all);
		selectAllBtn.setOnClickListener(listener);
		TextView fileDeleteBtn = (TextView) rootView.findViewById(R.id.btn_delete_done);
		fileDeleteBtn.setOnClickListener(listener);

		// 경로 이동을 위해 추가.
		this.pathLayout = (RelativeLayout) rootView.findViewById(R.id.directory_path_layout);

		// home 버튼
		this.homeButton = ((ImageView) rootView.findViewById(R.id.home_directory_img));
		this.homeButton.setOnClickListener(listener);

		// Cleared first so a recreated view does not add a second set. The eight views match the
		// eight-slot limit in updatePathBar.
		this.pathViews.clear();
		this.pathViews.add((TextView) rootView.findViewById(R.id.dir_path_txt1));
		this.pathViews.add((TextView) rootView.findViewById(R.id.dir_path_txt2));
		this.pathViews.add((TextView) rootView.findViewById(R.id.dir_path_txt3));
		this.pathViews.add((TextView) rootView.findViewById(R.id.dir_path_txt4));
		this.pathViews.add((TextView) rootView.findViewById(R.id.dir_path_txt5));
		this.pathViews.add((TextView) rootView.findViewById(R.id.dir_path_txt6));
		this.pathViews.add((TextView) rootView.findViewById(R.id.dir_path_txt7));
		this.pathViews.add((TextView) rootView.findViewById(R.id.dir_path_txt8));

		// path를 누를때의 리스너 설정
		for (int i = 0; i < 8; i++)
		{
			((TextView) this.pathViews.get(i)).setOnClickListener(listener);
		}
		return rootView;
	}

	public final boolean hasStoragePermission()
	{
		// 버전마다 권한체크 다르게
		if (Build.VERSION.SDK_INT >= 31) // Android Snow Cone 12+
		{
			// From API 31 only all-files access counts. Older versions need both the read check
			// and the write check to return something other than -1.
			return Environment.isExternalStorageManager();
		}

		boolean hasPermission = PermissionUtil.checkPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE") != -1;
		hasPermission &= PermissionUtil.checkPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != -1;

		return hasPermission;
	}

	public final void startLoad(int reset)
	{
		// A running task is cancelled and dropped. A task that is still pending is left alone, and
		// no new task starts in that case.
		if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			this.loadTask.cancel(true);
			this.loadTask = null;
		}

		if (this.loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			this.loadTask = new DetailLoadTask(this, getActivity(), 1);
			// Callers pass 1 after entering a folder or resetting, and 0 after going up a level.
			this.loadTask.execute(reset);
		}
	}

	/**
	 * Called by the load task with the number of files found in the folder: fills the list with
	 * the parent row, the folders and then the files, and shows the select/delete bar only when
	 * there are files.
	 */
	public final void clearCheckBox(int fileCount)
	{
		// run() is called directly, so the update happens on the calling thread.
		new ViewUpdateTask(this.loadTask, fileCount, 4).run();
	}

	/** 권한 설정에 따른 리셋 */
	public final void resetState()
	{
		try
		{
			this.fileNames = new ArrayList();

			// The new stack is empty, so the size check below always pushes rootPath and
			// navigation restarts at the storage root.
			this.pathStack = new Stack();
			int stackSize = this.pathStack.size();
			if (stackSize >= 2)
			{
				this.pathStack.pop();
			}
			else if (stackSize == 0)
			{
				this.pathStack.push(this.rootPath);
			}
			// Any exception from listing is only printed; the load and the path bar update still
			// run below.
			this.fileItems = this.listFiles();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Cleared before the load starts, since the load task fills this list in the background.
		selectedItems.clear();
		startLoad(1);
		updatePathBar();

	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// A grantResults value of 0 means granted and -1 means denied. Denial calls onDestroy,
		// which unregisters deleteReceiver.
		if (requestCode == 2003)
		{
			if (grantResults.length > 0 && grantResults[0] == 0)
			{
				this.permissionLayout.setVisibility(View.GONE);
				this.pathLayout.setVisibility(View.VISIBLE);
				this.resetState();
			}
			if (grantResults.length > 0 && grantResults[0] == -1)
			{
				onDestroy();
			}
		}
	}

	// 권한 세팅하면 다시 로드 되게
	@Override
	public final void onResume()
	{
		super.onResume();
		// Checked on every resume so that coming back from the system settings updates the screen.
		// When access is granted, each resume also sends the user back to the root.
		if (hasStoragePermission() == false)
		{
			this.lockLayout.setVisibility(View.VISIBLE);
			this.permissionLayout.setVisibility(View.VISIBLE);
			this.pathLayout.setVisibility(View.GONE);
		}
		else
		{
			// 권한 설정 후 바로 화면 변경 하도록
			this.lockLayout.setVisibility(View.GONE);
			this.permissionLayout.setVisibility(View.GONE);
			this.pathLayout.setVisibility(View.VISIBLE);

			this.resetState();
		}
	}

	/* (non-Javadoc)
	 * @see androidx.fragment.app.j_2#B()
	 */
	@Override
	public final void onStart()
	{
		super.onStart();

		// A fresh adapter is bound on every start, and this fragment handles the list's item
		// clicks.
		this.fileAdapter = new SDeleteAdapter(getActivity(), this.fileList);
		this.fileList.setAdapter(this.fileAdapter);
		this.fileList.setOnItemClickListener(this);
	}

	public final ArrayList listFiles()
	{
		// Returns the cleared fileNames object itself, or null when the folder is missing or
		// unreadable.
		String selected = null;
		if ((this.fileNames != null) && (!this.fileNames.isEmpty()))
		{
			this.fileNames.clear();

		}

		try
		{
			File file = new File((String) this.pathStack.peek());
			try
			{
				// Pops until the top path exists and is a directory. If the stack runs empty, the
				// storage root is used without being pushed back.
				while ((!file.exists()) || (!file.isDirectory()))
				{
					this.pathStack.pop();

					file = new File((String) this.pathStack.peek());

				}
			}
			catch (EmptyStackException e)
			{
				try
				{
					// 스택이 비면 외부 저장소 루트를 사용
					selected = Environment.getExternalStorageDirectory().getCanonicalPath().toString();

					file = new File(selected);
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}

			// An unreadable folder is popped off the stack and reported with a toast. Callers
			// treat the null return as "stay where you were".
			if ((!file.exists()) || (!file.canRead()))
			{
				this.fileNames = null;
				this.pathStack.pop();
				if (getActivity() != null)
				{
					Toast.makeText(getActivity(), getActivity().getText(R.string.secure_delete_permission_text), Toast.LENGTH_LONG).show();
				}

				return this.fileNames;
			}

			String[] fileList = file.list();
			// When the folder cannot be listed, the list that was just emptied is returned.
			if (fileList == null)
			{
				return this.fileNames;
			}

			for (int i = 0; i < fileList.length; i++)
			{
				selected = fileList[i].toString();
				// Names starting with a dot are hidden, so ".nomedia" is skipped and "DCIM" is
				// kept.
				if (selected.charAt(0) != '.')
				{
					this.fileNames.add(fileList[i]);
				}
			}

		}
		catch (EmptyStackException e)
		{
			e.printStackTrace();
		}

		return this.fileNames;
	}

	/**
	 * <pre>
	 * Path 바 업데이트
	 * </pre>
	 */
	public final void updatePathBar()
	{
		// Trims the storage root prefix and the following slash, e.g. root "/storage/emulated/0"
		// and top "/storage/emulated/0/DCIM/Camera" give "DCIM/Camera" with the home image shown.
		// At the root itself the text is "", so the loop below is skipped and all eight views are
		// hidden.
		String rootPath = Environment.getExternalStorageDirectory().getPath();

		String currentPath = "";
		try
		{
			currentPath = (String) pathStack.peek();
		}
		catch (EmptyStackException e)
		{
			e.printStackTrace();
		}

		// 현재 경로를 스토리지 부터만 보여주게 Substring
		boolean isExternalSdPath = currentPath.startsWith(rootPath);
		if (isExternalSdPath)
		{
			String appendPath = currentPath.substring(rootPath.length(), currentPath.length());
			if (appendPath.length() > 0)
			{
				currentPath = appendPath.substring(1, appendPath.length());
			}
			else
			{
				currentPath = appendPath;
			}

			this.homeButton.setVisibility(View.VISIBLE);
		}
		else
		{
			this.homeButton.setVisibility(View.GONE);
		}

		// Splitting a path outside the root keeps its leading empty token, and the loop skips that
		// token.
		String[] tokens = currentPath.split("/");

		final int len = tokens.length;
		int period = 5; // 한 라인에 보여줄 Path 개수
		int maxLength = 40; // 최대 40자 까지 허용

		// 1 to 4 tokens give one line and 5 to 9 give two. With 10 or more tokens neither branch
		// sets the truncation flags.
		int pathLineCnt = (len / period) + 1;
		boolean moreFirstLayer = false; // 첫번째 Layer에 표시될 Path가 오버되어 ...을 붙여야 하는 경우, true
		boolean moreSecondLayer = false; // 두번째 Layer에 표시될 Path가 오버되어 ...을 붙여야 하는 경우, true

		if (pathLineCnt == 1)
		{
			if (currentPath.length() > maxLength)
			{
				moreFirstLayer = true;
				moreSecondLayer = false;
			}
		}
		else if (pathLineCnt == 2)
		{ // path가 두 줄일 경우.
			// Assumes two lines, meaning at least five tokens, so indexes 0 to 3 exist. Tokens 0
			// to 3 and tokens from 4 on are each checked against the 40-character limit.
			int firstPathLen = 0; // 첫번째 Layer에 보여줄 1~4번째 디렉토리의 모든 이름 Length의 합
			for (int i = 0; i < 4; i++)
				firstPathLen += tokens[i].length();

			int secondPathLen = 0; // 두번째 Layer에 보여줄 나머지 디렉토리의 모든 이름 Length의 합
			for (int i = 4; i < tokens.length; i++)
				secondPathLen += tokens[i].length();

			moreFirstLayer = (firstPathLen > maxLength) ? true : false;
			moreSecondLayer = (secondPathLen > maxLength) ? true : false;
		}

		int totalLength = currentPath.length();

		int tokenPos = 0;
		if (totalLength > 0)
		{
			for (tokenPos = 0; tokenPos < len; tokenPos++)
			{
				if (tokenPos >= 8)
					break;

				if (tokens[tokenPos].length() > 0)
				{
					String newToken = tokens[tokenPos].toString();
					// Path가 한 Layer에 모두 표시 되지 않을때, 각 end부분에 '...'을 붙인다.
					if (moreFirstLayer && tokenPos < 4)
					{
						// Tokens longer than 10 characters are cut to 7 before "..." is added,
						// e.g. "Screenshots" becomes "Screens...". Shorter tokens still get "...",
						// so "Music" becomes "Music...".
						if (newToken.length() > 10)
						{
							newToken = newToken.substring(0, 7);
						}
						newToken += "...";
					}

					if (moreSecondLayer && tokenPos >= 4)
					{
						if (newToken.length() > 10)
						{
							newToken = newToken.substring(0, 7);
						}
						newToken += "...";
					}

					// 밑줄 표시
					SpannableString content = new SpannableString(newToken);
					// Every token except the last is underlined to mark it as tappable. When there
					// are 8 or more tokens, all of them are underlined.
					if (len >= 8 || tokenPos < len - 1)
						content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

					((TextView) this.pathViews.get(tokenPos)).setVisibility(View.VISIBLE);
					((TextView) this.pathViews.get(tokenPos)).setText(content);

				}

			}

			// With 8 or more tokens, the eighth view shows "...." in place of its name, and tokens
			// past index 7 are not shown.
			if (len >= 8)
			{
				((TextView) this.pathViews.get(8 - 1)).setText("....");
			}
		}

		// After the loop tokenPos is min(len, 8), so with two tokens views 2 to 7 are hidden.
		if (tokenPos < 8)
		{
			for (int i = tokenPos; i < 8; i++)
			{
				((TextView) this.pathViews.get(i)).setVisibility(View.GONE); // 빈 TextView는 감춘다.
			}
		}
	}

	/**
	 * Returns the top of the stack, or "" when the stack is empty.
	 */
	public final String currentPath()
	{
		String result = "";
		try
		{
			result = (String) this.pathStack.peek();
		}
		catch (EmptyStackException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Pushes only when the path differs from the top, so reloading the same folder does not stack
	 * it twice. An empty stack makes peek throw here, because nothing catches it.
	 */
	public final ArrayList enterDirectory(String path)
	{

		int stackSize = this.pathStack.size();

		if (path.equals(this.pathStack.peek()))
		{
		}
		else
		{
			this.pathStack.push(path);
		}

		return listFiles();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		ArrayList aiteminfo = this.selectedItems;

		// Row 0 is the parent row. At rootPath, compared without case, it only shows a toast.
		if (position == 0)
		{
			if (currentPath().equalsIgnoreCase(this.rootPath))
			{
				Toast.makeText(getActivity().getApplicationContext(), getActivity().getApplicationContext()
						.getText(R.string.secure_delete_top_text), Toast.LENGTH_SHORT) //
						.show();
			}
			else
			{
				aiteminfo.clear();

				// A one-entry stack is not popped, so going up never leaves the stack empty.
				int stacksize = this.pathStack.size();
				if (stacksize >= 2)
				{
					this.pathStack.pop();
				}
				else if (stacksize == 0)
				{
					this.pathStack.push(this.rootPath);
				}
				this.fileItems = listFiles();

				// Only a non-empty listing starts a load; the ordering value 0 marks a move up.
				if ((this.fileItems != null) && (this.fileItems.size() > 0))
				{
					startLoad(0);
				}
			}
		}
		else if (1 == this.fileAdapter.getItem(position).type)
		{
			aiteminfo.clear();
			String selectedFile = this.fileAdapter.getItem(position).name;
			String currentPath = currentPath();
			String path = currentPath + "/" + selectedFile + "/";
			if (!new File(path).isFile())
			{
				buttonBar.setVisibility(View.GONE);

				if (this.fileAdapter.items != null && this.fileAdapter.items.size() > 0)
				{
					// The old folder's rows are dropped before the new listing is loaded.
					this.fileAdapter.items.clear();
				}

				ArrayList backupItems = new ArrayList();
				backupItems.addAll(this.fileItems);
				this.fileItems = enterDirectory(path.substring(0, path.lastIndexOf("/")));

				if (this.fileItems != null)
				{
					startLoad(1);
				}
				else
				{
					this.fileNames = new ArrayList();
					this.fileItems = new ArrayList();
					this.fileItems.addAll(backupItems);
				}
			}
		}
		else
		{
			if (1 != fileAdapter.getItem(position).type)
			{
				ArrayList selectedItems = new ArrayList();
				selectedItems.add(fileAdapter.getItem(position));

				SDeleteItem selectItem = (SDeleteItem) selectedItems.get(0);

				StringBuilder msg = new StringBuilder();
				msg.append("[");
				msg.append(requireContext().getString(R.string.secure_delete_detail_filename));
				msg.append("]");
				msg.append("\n");
				msg.append("  ");
				msg.append(selectItem.name);
				msg.append("\n");
				msg.append("\n");
				msg.append("[");
				msg.append(requireContext().getString(R.string.secure_delete_detail_filefullpath));
				msg.append("]");
				msg.append("\n");
				msg.append("  ");
				msg.append(selectItem.path);
				msg.append("\n");
				msg.append("\n");
				msg.append("[");
				msg.append(requireContext().getString(R.string.secure_delete_detail_filesize_name));
				msg.append("]");
				msg.append("\n");
				msg.append("  ");
				// The size is shown through DateFormatter.toMegabytes with an "MB" suffix.
				msg.append(DateFormatter.toMegabytes(selectItem.size));
				msg.append("MB");

				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
				dialogBuilder.setTitle(getString(R.string.secure_delete_detail_title));
				dialogBuilder.setMessage(msg.toString());
				dialogBuilder.setPositiveButton(R.string.vaccine_confirm, new ConfirmDialogListener(4));

				Dialog alertDialog = dialogBuilder.create();
				// The dialog can only be closed with its confirm button.
				alertDialog.setCanceledOnTouchOutside(false);
				if (!alertDialog.isShowing())
					alertDialog.show();
			}
		}

		// The bar is redrawn after every click, including the dialog case where the path did not
		// change.
		updatePathBar();
	}

	/* (non-Javadoc)
	 * @see androidx.fragment.app.j_2#u()
	 */
	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

	/* (non-Javadoc)
	 * @see androidx.fragment.app.j_2#t()
	 */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		try
		{
			// onRequestPermissionsResult may already have called onDestroy, so a second unregister
			// lands in the catch below.
			getActivity().unregisterReceiver(this.deleteReceiver);
		}
		catch (IllegalArgumentException e)
		{
			// 등록되지 않은 수신자인 경우 에러 발생
		}
	}
}
