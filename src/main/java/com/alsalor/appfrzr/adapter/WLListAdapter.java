/*
 * Lists installed apps so the user can mark them for an ignore list, with isCheckboxSelected
 * serving as the whitelisted state. Each row's button label shows either the whitelisted or the
 * add text. Tapping a row flips the flag and the label. It then calls addToIgnoreList or
 * removeFromIgnoreList on the item with the "appfrz_pref" preferences. Finally it sets
 * MainActivity.needRefresh.
 */
package com.alsalor.appfrzr.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalor.appfrzr.InstalledAppInfo;
import com.alsalor.appfrzr.MainActivity;
import com.alsalor.appfrzr.R;

import java.util.List;

/**
 * Custom adapter for WL activity ListView .
 *
 */
public class WLListAdapter extends BaseAdapter {
	private Context context;
	private List<InstalledAppInfo> data;
	String toast = "";
	SharedPreferences prefs;
	
	public WLListAdapter(Context context, List<InstalledAppInfo> data) {
		this.context = context;
		this.data = data;
		// The private preferences are opened once here and passed to every item's add and remove
		// call.
		prefs = context.getSharedPreferences("appfrz_pref", Context.MODE_PRIVATE);
	}
	
	//Get list size.
	@Override
	public int getCount() {
		return data.size();
	}
	
	//Get item with selected ID.
	@Override
	public InstalledAppInfo getItem(int position) {
		return data.get(position);
	}
	
	//Get item ID.
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Static View Holder model.
	 */
	private static class ViewHolder {
		public LinearLayout parentLin;
		public ImageView appIcon;
		public TextView appName;
		public TextView wlButton;
	}
	
	//Create and set ListView.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final InstalledAppInfo item = getItem(position);
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.list_item_wlist, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.parentLin = (LinearLayout) convertView.findViewById(R.id.wl_parentLin);
			viewHolder.appIcon = (ImageView) convertView.findViewById(R.id.wl_appIcon);
			viewHolder.appName = (TextView) convertView.findViewById(R.id.wl_appName);
			viewHolder.wlButton = (TextView) convertView.findViewById(R.id.wl_button);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.appName.setText(item.appName);
		viewHolder.appIcon.setImageDrawable(item.icon);
		// The label is rebound from the flag on each call because recycled rows still carry the
		// previous item's text.
		if(item.isCheckboxSelected)
			viewHolder.wlButton.setText(R.string.button_whitelisted);
		else
			viewHolder.wlButton.setText(R.string.button_add);

		final ViewHolder clickHolder = viewHolder;
		viewHolder.parentLin.setOnClickListener (new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The in-memory flag and the label change before the preference write, and both
				// branches reach the refresh flag below.
				if (item.isCheckboxSelected) {
					item.isCheckboxSelected = false;
					clickHolder.wlButton.setText(R.string.button_add);
					item.removeFromIgnoreList(prefs);
				}
				else {
					item.isCheckboxSelected = true;
					clickHolder.wlButton.setText(R.string.button_whitelisted);
					item.addToIgnoreList(prefs);
				}
			// The refresh flag is set after either an add or a remove.
			MainActivity.needRefresh = true;
			}
		});
		return convertView;
	}
}
