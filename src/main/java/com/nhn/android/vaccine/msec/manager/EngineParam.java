/*
 * Parcelable holder for an optional IBinder and an optional list. writeToParcel and the Parcel
 * constructor must use the same order, binder first and list second, or the fields read back
 * wrong.
 */
package com.nhn.android.vaccine.msec.manager;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcel.ParcelCreator;

public class EngineParam implements Parcelable
{
	private IBinder		binder;
	private ArrayList 	list;
	
	public  EngineParam() 
	{
		binder  = null;
		list	= null;
	}
	
	public  EngineParam(IBinder _binder)
	{
		binder  = _binder;
		list	= null;
	}
	
	public  EngineParam(ArrayList _list)
	{
		binder = null;
		list = _list;
	}
	
	public  EngineParam(ArrayList _list, IBinder _binder) 
	{
		list	= _list;
		binder  = _binder;
	}
	
	public  EngineParam(Parcel src) 
	{
		binder = (IBinder)src.readStrongBinder();
		// A fresh list is created before reading, so getList on an instance rebuilt from a parcel
		// is never null. The String class loader suits strings and framework types as elements.
		list = new ArrayList();
		src.readList(list, String.class.getClassLoader());
	}
	
	public IBinder getBinder()
	{
		return binder;
	}
	
	public ArrayList getList()
	{
		return list;
	}
	
	public static final Parcelable.Creator CREATOR = new ParcelCreator(3);
	
	public int describeContents() 
	{
		return 0;
	}
	

	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeStrongBinder(binder);
		dest.writeList(list);
	}
}
