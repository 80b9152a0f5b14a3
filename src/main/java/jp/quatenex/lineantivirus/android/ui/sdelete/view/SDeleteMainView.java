/*
 * Browses directories under external storage and lets the user mark files for secure deletion.
 * Navigation keeps a stack of directory paths; listCurrentDirectory reads the entry on top into
 * the shared fileNames list, and buildItemList turns currentFileNames into SDeleteItem rows: a
 * parent-folder header, folders and typed files. startLoad runs a LoadFilesTask after each change
 * of directory. onFinishInflate sets rootPath and calls initialize, so the stack and child views
 * exist before attachActivity, setupAdapter or any click handler runs. getCheckedItems feeds the
 * header view's delete button.
 */
package jp.quatenex.lineantivirus.android.ui.sdelete.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EmptyStackException;
import java.util.Stack;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.dto.SDeleteItem;
import jp.quatenex.lineantivirus.android.ui.adapter.FileListAdapter;
import jp.quatenex.lineantivirus.android.ui.sdelete.activity.SDeleteDetailPopupActivity;
import jp.quatenex.lineantivirus.android.ui.sdelete.activity.SDeleteMainActivity;

public class SDeleteMainView 
	extends RelativeLayout 
	implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener  {
	
	FileListAdapter adapter;
	WeakReference<ProgressDialog> progressDialogRef;
	private ListView listView;
	private TextView emptyView;
	private CheckBox selectAllCheckBox;
	private boolean updating = false;
	private Activity activity = null;
	private int selectedIndex = 0;
	private ArrayList<String> fileNames;
	static ArrayList<String> pathHistory = new ArrayList<String>();
	private ArrayList<String> initialFileNames;
	private ArrayList<String> currentFileNames;
	private LoadFilesTask loadTask = null;
	public static final Comparator<SDeleteItem> itemComparator = new ItemComparator();
	private Stack<String> pathStack;
	ArrayList<SDeleteItem> directoryItems = null;
	ArrayList<SDeleteItem> headerItems = null;
	/**
	 * File rows only, never folders. buildItemList rebuilds only while this list is empty, so
	 * clearing it is how callers force the next rebuild.
	 */
	ArrayList<SDeleteItem> fileItems = new ArrayList<SDeleteItem>();
	private long lastSize = 0;
	private String currentSearch = "";
	private boolean showHiddenFiles = false;
	private int sortMode = 1;
	private long lastUpdateTime = 0;
	/**
	 * Stays "/" until onFinishInflate replaces it with the canonical external storage path; clicks
	 * on the parent row stop when the current path equals it.
	 */
	private String rootPath = "/";
	
	public SDeleteMainView(Context context) {
		super(context);
	}

	public SDeleteMainView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	
	/* Utility Function start */


	private void toggleItemChecked( int nIndex ){
		// The index is a position in the adapter's item list; the flipped state is drawn by a
		// RefreshRunnable posted to the UI thread, so activity must be set.
		boolean bCheckState = ((SDeleteItem)adapter.getItems().get( nIndex )).isChecked();
		bCheckState = (bCheckState)?false:true;
		((SDeleteItem)adapter.getItems().get( nIndex )).setChecked( bCheckState );
		activity.runOnUiThread(new RefreshRunnable(this));
	}
	
	/**
	 * Codes passed here are 1 after initialize and after entering a folder, 2 after refreshList
	 * and 0 after going up.
	 */
	private void startLoad(int currentOrPrevious) {
        // If it's already running being first dismiss it
        if (progressDialogRef != null && progressDialogRef.get() != null && progressDialogRef.get().isShowing()) {
            progressDialogRef.get().dismiss();
        }
        
        // If already running cancel it
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			loadTask = null;
			}
		
		//If we're not already running create the task and run it
		if(loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED){
			loadTask = new LoadFilesTask(this, (SDeleteMainActivity)this.activity);
			loadTask.execute(currentOrPrevious);
		}
	}
	
	/**
	 * Throws EmptyStackException if the stack is empty.
	 */
	private String currentPath() { return pathStack.peek(); }
	
	/**
	 * With two or more entries pops to the parent, with one keeps it, with none pushes rootPath.
	 * E.g. [/sdcard, /sdcard/DCIM] becomes [/sdcard] and /sdcard is listed.
	 */
	private ArrayList<String> refreshParentList() {
	    // Do not remove from path if it's already at root or if it's starting at the root
		int num = pathStack.size();
		if (num >= 2) {
			pathStack.pop();
		}
		else if (num == 0) {
			pathStack.push(rootPath);
		}
		
		return listCurrentDirectory();
	}
	
	private ArrayList<String> listCurrentDirectory() {
		// The same fileNames object is cleared and returned, so currentFileNames usually shares it
		// and changes with each listing; initialize copies it into initialFileNames, which later
		// listings leave unchanged.
		if(!fileNames.isEmpty()) fileNames.clear();
		File path = new File(pathStack.peek());
		try {
		    // If the current path (aka the top of the pathStack) is not a directory
		    // then clean out the pathStack until something is found
			while(!(path.exists() && path.isDirectory())) {
		    	pathStack.pop();
		    	path = new File(pathStack.peek());
		    }
		    }
		catch(EmptyStackException ese) {
			try {
				path = new File(Environment.getExternalStorageDirectory().getCanonicalPath().toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
			pathStack.push(path.getPath());
		}
		// At this point the pathStack is cleaned out so now it's time to show the files
		if(path.exists() && path.canRead()) {
			// Iterate through the files in the current directory
			String[] files = path.list();
			// list() returns null on an I/O error; the cleared, empty list is returned then.
			if (files == null) return fileNames;
			int length = files.length;
			for(int i = 0; i < length; i++) {
				// Names starting with '.' are skipped while showHiddenFiles is false.
				if(!showHiddenFiles && files[i].toString().charAt(0) == '.') continue;
                fileNames.add(files[i]);
			}
		}
		else {
		    // Path doesn't exist or can't be read
		    fileNames = null;
		    pathStack.pop();
		    if(activity != null) {
		        Toast.makeText(
		                activity.getApplicationContext(), 
		                activity.getApplicationContext().getText(R.string.secure_delete_permission_text), Toast.LENGTH_LONG
		                ).show();
		    }
		}
		return fileNames;
	}

	
	/**
	 * Runs from onFinishInflate and again from attachActivity; in the first run activity is still
	 * null.
	 */
	public final void initialize() {
		fileNames = new ArrayList<String>();
		pathStack = new Stack<String>();
		
		String pathToList = Environment.getExternalStorageDirectory().getPath();
		
	
		pathStack.clear();
		pathStack.push(pathToList);
		
		ArrayList<String> currentPaths = listCurrentDirectory();
		if (currentPaths == null) currentPaths = fileNames = new ArrayList<String>();
		initialFileNames = new ArrayList<String>(currentPaths);
		// With one stack entry refreshParentList does not pop, so this lists the starting
		// directory a second time; if the first listing popped an unreadable entry, rootPath is
		// pushed onto the empty stack.
		currentFileNames = refreshParentList();
		if (currentFileNames == null) currentFileNames = fileNames = new ArrayList<String>();
		startLoad(1);
		// Emptying fileItems makes the next buildItemList rebuild the rows.
		fileItems.clear();
    }

    public final void attachActivity( Activity act ){
       this.activity = act;
       initialize();
    }

    /**
     * Needs listView from onFinishInflate; until this runs adapter is null, buildItemList skips
     * updateItems and the click handlers would throw.
     */
    public final void setupAdapter(){
       this.adapter = new FileListAdapter( this.activity, this.listView );
       this.listView.setVisibility( View.VISIBLE );
       this.listView.setAdapter( this.adapter );
       this.listView.setOnItemClickListener( this );
       this.listView.setOnItemLongClickListener(this);
    }
    
    /**
     * Only fileItems is scanned, so folders are never returned; the list is then cleared, so the
     * next buildItemList rebuilds every row unchecked.
     */
    public final ArrayList<SDeleteItem> getCheckedItems(){
    	
    	ArrayList<SDeleteItem> nRet = new ArrayList<SDeleteItem>();
    	
    	for( int nItem = 0; nItem < this.fileItems.size(); nItem++ )
    		if( true == this.fileItems.get( nItem ).isChecked() )
    			nRet.add( this.fileItems.get( nItem ) );
    	this.fileItems.clear();
    	return nRet;
    }
    
    public final  void buildItemList() {
		// While true, refreshList returns immediately.
		updating = true;
		
		if( this.fileItems.size() == 0 ){
	
			directoryItems = new ArrayList<SDeleteItem> ();
			headerItems = new ArrayList<SDeleteItem> ();
			SDeleteItem parentItem = new SDeleteItem();
			// type 0: entry leading to the parent folder
			parentItem.setType( 0 );
			headerItems.add(0,parentItem);

			if( this.currentFileNames.size() > 0 ) {
				for (int i = 0; i < this.currentFileNames.size(); i++) {
					SDeleteItem  item  = new SDeleteItem();
					String fileName = this.currentFileNames.get( i );
					String newPath = currentPath() + "/" + fileName;
					File newFile = new File(newPath);
		
					item.setName( fileName );
					item.setPath( newPath );
					item.setChecked(false);
					
		
					// Anything that is not a regular file, including entries that vanished since
					// listing, becomes a type 1 folder; only files get a size.
					if (newFile.isFile() == true) {
						item.setSize( newFile.length() );
						int fileType = 2;

						// File type
						if (fileName != null) {
							String ext = null;
							int nIndex;
							nIndex = fileName.lastIndexOf(".");
							// nIndex > 0 means a leading-dot name such as ".profile" has no
							// extension and stays type 2; "a.tar.gz" yields "gz", also type 2.
							if (nIndex > 0) ext = fileName.substring(nIndex + 1);
							if (ext!=null) {
								if (ext.equalsIgnoreCase("zip") || ext.equalsIgnoreCase("7z")
										|| ext.equalsIgnoreCase("alz") || ext.equalsIgnoreCase("rar")
										|| ext.equalsIgnoreCase("tar") || ext.equalsIgnoreCase("tgz")
										|| ext.equalsIgnoreCase("zoo")) {
									fileType = 3;
								} 
								else if ( ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png")
										|| ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("BMP")
										|| ext.equalsIgnoreCase("JPEG") || ext.equalsIgnoreCase("PNG")
										|| ext.equalsIgnoreCase("PSD") || ext.equalsIgnoreCase("TIFF")
										|| ext.equalsIgnoreCase("TIF") || ext.equalsIgnoreCase("PDF") 
										|| ext.equalsIgnoreCase("RAW") || ext.equalsIgnoreCase("AI")) {
									fileType = 4;
								} 
								else if (ext.equalsIgnoreCase("avi") || ext.equalsIgnoreCase("mp4")
										|| ext.equalsIgnoreCase("mov") || ext.equalsIgnoreCase("MPG")
										|| ext.equalsIgnoreCase("MPEG") || ext.equalsIgnoreCase("WMV")) {
									fileType = 6;
								} 
								else if (ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("doc")
										|| ext.equalsIgnoreCase("hwp") || ext.equalsIgnoreCase("xlsx")
										|| ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("csv")
										|| ext.equalsIgnoreCase("pdf") ) {
									fileType = 7;
								}
								else if (ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("wav")
										|| ext.equalsIgnoreCase("ogg") || ext.equalsIgnoreCase("wma")
										|| ext.equalsIgnoreCase("au") || ext.equalsIgnoreCase("mid")) {
									fileType = 5;
								}
								else {
									fileType = 2;
								}
							} 
							else
								fileType = 2;
						}
		
						item.setType(fileType);
						this.fileItems.add(item);
					}
					else {
						// type 1: folder
						item.setType(1);
						directoryItems.add(item);
					}
				}
			}
			
			if (adapter != null ) {
				adapter.updateItems( this );
			}
		}
		updating = false;
    }

    /**
     * Re-lists the directory on top of the stack and reloads with code 2.
     */
    public final void refreshList(){
       if( updating ){
          return;
       }

		// Remove the existing cached fileNames
		currentFileNames.clear();
		// Add the files to the cached fileNames
		currentFileNames = listCurrentDirectory();
		if (currentFileNames == null) currentFileNames = fileNames = new ArrayList<String>();
		// Refresh the UI
		startLoad(2);
    }

	@Override
	public void onClick(View v) {
		if( v instanceof CheckBox ){
			// The checkbox tag is parsed as the row position to toggle.
			int nIndex =  Integer.parseInt(   ((CheckBox)v).getTag().toString() );
			this.toggleItemChecked( nIndex );
		}
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		this.listView = (ListView)this.findViewById( R.id.sdelete_list );
		this.emptyView = (TextView)this.findViewById( R.id.emptyText );
		this.selectAllCheckBox = (CheckBox)this.findViewById( R.id.checkbox );
		try {
			rootPath = Environment.getExternalStorageDirectory().getCanonicalPath().toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		initialize();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Position 0 is the parent header; above root it pops the stack and reloads with code 0
		// only if the parent listing has entries.
		if( 0 == position ){
			if(currentPath().equalsIgnoreCase(rootPath)) {
				Toast.makeText(
						this.activity.getApplicationContext(), 
						this.activity.getApplicationContext().getText(R.string.secure_delete_top_text), Toast.LENGTH_SHORT
						).show();
				return;
			}
			this.fileItems.clear();
			currentFileNames = refreshParentList();
			if (currentFileNames == null) currentFileNames = fileNames = new ArrayList<String>();
			if (currentFileNames.size() > 0)
				startLoad(0);
			return;
		}
		
		if( 1 == adapter.getItemAt( position ).getType()){
			this.fileItems.clear();
			String selectedFileString =  adapter.getItemAt( position ).getName();
			// The trailing "/" is cut off again below, e.g. "/sdcard" plus "DCIM" gives
			// "/sdcard/DCIM/" and pushes "/sdcard/DCIM", skipped if already on top.
			String newPath = currentPath() + "/" + selectedFileString+"/";
			File newFile = new File(newPath);
			if(!newFile.isFile()) {
				
					ArrayList<String> fileNamesPrevious = new  ArrayList<String>();
		        	fileNamesPrevious.addAll(currentFileNames);
					
					String parentPath = newPath.substring(0, newPath.lastIndexOf("/"));
					
					pathStack.size();
					parentPath.equals(pathStack.peek());
					if(!parentPath.equals(pathStack.peek())) {
						pathStack.push(parentPath);
					}
	        	// An unreadable folder returns null and has already been popped, so the previous
	        	// names are restored from the copy and no load starts.
	        	currentFileNames = listCurrentDirectory();
	    		if(!(currentFileNames == null)) {
	    			startLoad(1);
	    		}
	    		else if(currentFileNames == null) {
	    	    	fileNames =  new ArrayList<String>();
	    			currentFileNames = new ArrayList<String>();
	        		currentFileNames.addAll(fileNamesPrevious);
	    		}
		    }
		}
		else if( 1 != adapter.getItemAt( position ).getType() ){
			// The row's checked state is flipped before the detail popup opens with that single
			// item.
			this.toggleItemChecked( position );
			Intent i = new Intent(  this.activity, SDeleteDetailPopupActivity.class );
			ArrayList<SDeleteItem> rows = new ArrayList<SDeleteItem>();
			rows.add( this.adapter.getItemAt( position ) );
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.setExtrasClassLoader(SDeleteItem.class.getClassLoader());
			i.putParcelableArrayListExtra("sdelete_delete_data", rows);
			this.activity.startActivity(i);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
	    // Long press opens the detail popup for file rows only, excluding folders and the header,
	    // without toggling; returning true consumes the event.
	    if(  1 != adapter.getItemAt( position ).getType() ) {
			if( 0 != adapter.getItemAt( position ).getType() ) {
				Intent i = new Intent(  this.activity, SDeleteDetailPopupActivity.class );
				ArrayList<SDeleteItem> rows = new ArrayList<SDeleteItem>();
				rows.add( this.adapter.getItemAt( position ) );
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setExtrasClassLoader(SDeleteItem.class.getClassLoader());
				i.putParcelableArrayListExtra("sdelete_delete_data", rows);
				this.activity.startActivity(i);
			}
		}
	    adapter.notifyDataSetChanged();
		return true;
	}
}
