/*
 * Abstract base for list adapters that keep their rows in one ArrayList, mObjects. getCount and
 * getItem read it, and add, replace, addAll and clear change it in place. Subclasses supply
 * getView and can inflate rows with the shared mInflater. None of the editing methods calls
 * notifyDataSetChanged, so callers must call it after a change for an attached list view to
 * redraw.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class ArrayAdapter<T> extends BaseAdapter {
	protected ArrayList<T> mObjects;
	protected LayoutInflater mInflater;

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to it show up here; null
	 * becomes an empty list.
	 */
	public ArrayAdapter(Context ctx, ArrayList<T> list) {
		mObjects = list == null ? new ArrayList<T>() : list;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayAdapter(Context ctx, T... l) {
		mObjects = new ArrayList<T>();
		mObjects.addAll(Arrays.asList(l));
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Copies the elements into a new list, so the caller's list and the adapter can change
	 * independently afterwards.
	 */
	public ArrayAdapter(Context ctx, List<T> l) {
		mObjects = new ArrayList<T>();
		if (l != null) {
			mObjects.addAll(l);
		}
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayAdapter(Context ctx, Collection<T> l) {
		mObjects = new ArrayList<T>();
		if (l != null) {
			mObjects.addAll(l);
		}
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void add(T object) {
		mObjects.add(object);
	}

	/**
	 * Swaps in the given list by reference; null becomes an empty list, which keeps mObjects
	 * non-null for getCount.
	 */
	public void replace(ArrayList<T> object) {
		mObjects = object == null ? new ArrayList<T>() : object;
	}

	public void addAll(T... object) {
		ArrayList<T> values = mObjects;
		for (T data : object) {
			values.add(data);
		}
		this.mObjects = values;
	}

	public void addAll(Collection<? extends T> collection) {
		mObjects.addAll(collection);
	}

	public void clear() {
		mObjects.clear();
	}

	/**
	 * Returns the live backing list, so edits made through it change what the adapter shows.
	 */
	public final ArrayList<T> getAll() {
		return mObjects;
	}
}
