package com.eltevia.sdk.ui.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eltevia.sdk.callback.OnLoadMoreListener;
import com.eltevia.sdk.ui.UIHandler;
import com.eltevia.sdk.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ListBaseAdapter.
 * 
 * @param <T> the generic type
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> items = new ArrayList<T>();
	private String nextPageKey;
	private OnLoadMoreListener loadMoreListener;

	private boolean hasMore = true;
	private boolean loading = false;
	/**
	 * Instantiates a new list base adapter.
	 * 
	 * @param context the context
	 * @param list    the list
	 */
	public ListBaseAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.items = new ArrayList<>();
		if (list != null) {
			this.items.addAll(list);
		}
	}

	public ListBaseAdapter(Context context, List<T> list, OnLoadMoreListener onLoadMoreListener) {
		this(context, list);
		this.loadMoreListener = onLoadMoreListener;
	}

	/**
	 * Adds the all.
	 * 
	 * @param list the list
	 */
	public void addAll(List<T> list) {
		items.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Adds the item.
	 * 
	 * @param item the item
	 */
	public void addItem(T item) {
		this.items.add(item);
		this.notifyDataSetChanged();
	}

	/**
	 * Clear.
	 */
	public void clear() {
		items.clear();
		this.notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = this.makeView(position, convertView, parent);
		}
		this.initView(position, view);

		if (position >= this.getCount() - 1 && this.hasMore == true && this.loading == false) {
			Logger.d(" ++ pos=" + position + ", count=" + this.getCount());
			if (loadMoreListener != null) {
				loadMoreListener.onMore(nextPageKey);
			}
		}

		return view;
	}

	/**
	 * Inits the view.
	 * 
	 * @param position the position
	 * @param view     the view
	 */
	protected abstract void initView(int position, View view);

	public boolean isHasMore() {
		return hasMore;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * Make view.
	 * 
	 * @param position    the position
	 * @param convertView the convert view
	 * @param parent      the parent
	 * 
	 * @return the view
	 */
	protected abstract View makeView(int position, View convertView, ViewGroup parent);

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		UIHandler.postUiThread(new Runnable() {
			@Override
			public void run() {
				ListBaseAdapter.super.notifyDataSetChanged();
			}
		});
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setNextPageKey(String nextPageKey) {
		this.nextPageKey = nextPageKey;
	}

}
