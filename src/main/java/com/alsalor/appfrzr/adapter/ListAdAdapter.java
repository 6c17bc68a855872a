/*
 * Binds a list of ad entries to recycled row views, each showing an icon, app name, description
 * and an install button. Rows are reused through a ViewHolder kept in the row's tag. Each bind
 * resets the icon to the default app icon, then either shows the item's cached bitmap or starts an
 * async DownloadImageFeed for its icon URL, passing the list and position along. Tapping the
 * button reports the click to the ad API and sets AdActivity.needRefresh. Tapping the description
 * calls the item's showDesc.
 */
package com.alsalor.appfrzr.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.alsalor.appfrzr.AdActivity;
import com.alsalor.appfrzr.R;
import com.alsalor.appfrzr.model.AdInfoItem;
import com.alsalor.appfrzr.util.DownloadImageFeed;

import java.util.List;

/**
 *Custom Adapter for Ad listview.
 */
public class ListAdAdapter extends BaseAdapter {
	private Context context;
	private List<AdInfoItem> data;
	Activity act;
	/**
	 * Receives the ad-click reports made from the install button listener.
	 */
	AppnextAPI api;
	
	//Constructor.
	public ListAdAdapter(Context context, List<AdInfoItem> data, Activity act, AppnextAPI api) {
		this.context = context;
		this.act = act;
		this.data = data;
		this.api = api;
	}

	//Get list size.
	@Override
	public int getCount() {
		return data.size();
	}

	//Get item with selected ID.
	@Override
	public AdInfoItem getItem(int position) {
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
	static class ViewHolder 
	{
		LinearLayout parentLayout;
		ImageView icon;
		TextView title;
		TextView install;
		TextView desc;
	}

	//Create and set list view.
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder viewHolder;
		final AdInfoItem item = getItem(position);
		 if (convertView == null) {
			 final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 convertView = layoutInflater.inflate(R.layout.adlistrow, parent, false);
	          viewHolder = new ViewHolder();
	          viewHolder.icon = (ImageView) convertView.findViewById(R.id.ad_appIcon);
	          viewHolder.install = (TextView) convertView.findViewById(R.id.ad_button);
	          viewHolder.parentLayout = (LinearLayout) convertView.findViewById(R.id.ad_parentLin);
	          viewHolder.title = (TextView) convertView.findViewById(R.id.ad_appName);
	          viewHolder.desc = (TextView) convertView.findViewById(R.id.ad_appSum);
	          convertView.setTag(viewHolder);
	          // A fresh row starts with the default icon until a cached bitmap or a download
	          // replaces it.
	          viewHolder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
		 }
		 else
		 {
			 viewHolder = (ViewHolder)convertView.getTag();
			 // A recycled row still shows the previous item's icon, so it is reset before this
			 // item's icon is bound.
			 viewHolder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
		 }

		//Set icon.
		 if(item.iconBitMap == null)
		 {
			try{
				final String url = item.iconUrl;
				
				// The URL kept in the ImageView's own tag, separate from the row's holder tag,
				// stops a second download from starting for the same URL on the same view.
				if(url != null && !url.equals(viewHolder.icon.getTag()))
				{
				//send icon url to attach and asynctask.
					viewHolder.icon.setTag(url);
					// The ImageView, the list and the position are handed to the task together
					// with the URL.
					new DownloadImageFeed(viewHolder.icon, data, position).execute(url);	
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			viewHolder.icon.setImageBitmap(item.iconBitMap);
		}

		//Set title.
		viewHolder.title.setText(item.appName);

		//Set buttons.
		viewHolder.install.setBackgroundResource(R.drawable.login_travel_selector_button);
		// The first three rows get the top-free label and every later row gets the plain free
		// label: position 2 shows top free, position 3 shows free.
		if(position < 3)
		{
			viewHolder.install.setText(R.string.button_topfree);
		}
		else
		{
			viewHolder.install.setText(R.string.button_free);
		}
		//Set Description.
		viewHolder.desc.setText(item.description);
		
		//Button click listener.
		viewHolder.install.setOnClickListener (new View.OnClickListener()
		{
				@Override
				public void onClick(View v)
				{
					// A new listener is set on each bind, replacing the one on a recycled row, so
					// the click always reports the ad of the item currently shown.
					api.adClicked(item.ad);
					AdActivity.needRefresh = true;
				}
		});

		//Description click listener.
		viewHolder.desc.setOnClickListener (new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				item.showDesc(context);
			}
		});
		
		return convertView;
	}
}
