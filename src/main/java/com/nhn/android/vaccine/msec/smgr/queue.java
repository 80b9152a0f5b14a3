/*
 * First-in-first-out queue over a LinkedList with a cap set by setMax; enqueue returns false when
 * full, and dequeue and getFront return null when empty.
 */
package com.nhn.android.vaccine.msec.smgr;

import java.util.LinkedList;

public class queue {
	public final LinkedList list = new LinkedList();
	/**
	 * Defaults to 0; as isFull compares with ==, an empty queue then counts as full and every
	 * enqueue fails until setMax is called.
	 */
	private int MAX;

	private boolean isFull() {
		if (list.size() == MAX)
			return true;
		return false;
	}

	public synchronized Object dequeue() {
		Object obj;
		
		obj = null;
		if(isEmpty() == true) {
			return obj;
		}
		
		obj = list.getFirst();
		list.removeFirst();
		
		return obj;
	}

	public synchronized boolean enqueue(Object obj) {
		if (isFull()) {
			return false;
		}
		list.addLast(obj);
		return true;
	}
	
	/**
	 * Unlike dequeue, enqueue and this method, the methods below are not synchronized.
	 */
	public synchronized Object getFront() {
		Object obj;
		obj = null;
		if(isEmpty() == true) {
			return obj;
		}
		obj = list.getFirst();
		return obj;
	}
	
	public int getRear() {
		return list.size();
	}

	public boolean isEmpty() {
		if (list.isEmpty())
			return true;
		return false;
	}

	public void setMax(int max) {
		MAX = max;
	}
}
