package com.nhn.android.vaccine.msec.smgr.fexpr;

import java.io.File;
import java.util.LinkedList;

import util.UrlBuilder;

/**
 * Counts readable, non-symlink files under one root and adds the total to the shared scanCount.
 * dirStack is set to null after run, so each instance runs once.
 */
public class CalculateScanCountTask implements Runnable
{
	private LinkedList dirStack = null;
	private static int scanCount = 0;
	
	public CalculateScanCountTask(String rootPath)
	{
		dirStack = new LinkedList();

		dirStack.add(rootPath);
	}

	/**
	 * Synchronized so several tasks finishing at the same time add without losing counts.
	 */
	public static synchronized void addScanCount(int fileCount)
	{
		scanCount += fileCount;
	}

	public static int getScanCount()
	{
		return scanCount;
	}
	
	/**
	 * Totals keep adding up across tasks; set to 0 before starting a new set.
	 */
	public static void setScanCount(int sc)
	{
		scanCount = sc;
	}

	@Override
	public void run()
	{
		int _scanCount = 0;
		
    	while (dirStack.isEmpty() == false)
        {
            // Used as a stack, so the walk is depth-first.
            String currentPath = (String)dirStack.removeLast();
            
            File currentDir = new File(currentPath);
            // This code for trying turn around symbolic link.
        	if ((currentDir.exists() == true) && (currentDir.canRead() == true) && (JFExpr.isLink(currentDir.getPath()) == false))
            {
                // For "/" only direct entries are checked, and nothing below it is pushed.
                if (currentPath.equals("/") == true)
                {
                    String[] rootNode_list = currentDir.list();
                    if (rootNode_list == null) { continue; }

                    for (String file : rootNode_list)
                    {
                        String fullPath = UrlBuilder.join(currentPath, file);
                        File fileDir = new File(file);

                        // This code for trying turn around symbolic link.
                        if ((fileDir.exists() == true) && (fileDir.isFile() == true) && (fileDir.canRead() == true) && (JFExpr.isLink(fullPath) == false))
                        {
                        	_scanCount++;
                        }
                    }
                    
                    continue;
                }

                if (currentDir.isFile() == true)
                {
                	_scanCount++;
                }
                else if (currentDir.isDirectory() == true)
                {
                    String[] currentDir_list = currentDir.list();
                    if (currentDir_list == null) { continue; }

                    for (String file : currentDir_list)
                    {
                        String fullPath = currentPath + "/"+ file;
                        File fileDir = new File(fullPath);
                        
                        // This code for trying turn around symbolic link.
                        if ((fileDir.exists() == true) && (fileDir.canRead() == true) && (JFExpr.isLink(fullPath) == false))
                        {
                            if (fileDir.isFile() == true)
                            {
                            	_scanCount++;
                            }
                            else if (fileDir.isDirectory() == true)
                            {
                                dirStack.addLast(fullPath);
                            }
                        }
                    }
                }
            }
        	else
        	{
                if (currentDir.exists() == false)
                {
                    continue;
                }

                currentDir.canRead();
            }
        }

        // The count is published once per task, so the lock is taken only once.
        addScanCount(_scanCount);
        
    	dirStack.clear(); dirStack = null;
	}
}
