/*
 * Shows installed apps as selectable rows with name, importance text, icon, size, a cloud marker
 * and a background colour. The colour reflects item.isCheckboxSelected. Tapping a row flips that
 * flag on the InstalledAppInfo object itself, recolours the row and shows a toast. The selection
 * therefore lives in the objects of the shared list, where any holder of that list can read it.
 * Because rows are recycled, getView rebinds every field on each call.
 */
package com.alsalor.appfrzr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsalor.appfrzr.InstalledAppInfo;
import com.alsalor.appfrzr.R;

import java.util.List;

/**
 * Custom adapter for main ListView .
 *
 */
public class MainListAdapter extends BaseAdapter{
	private Context context;
	private List<InstalledAppInfo> data; 
	/**
	 * Holds the message built by the most recent row tap. The field is shared by all rows.
	 */
	String toast = "";

	public MainListAdapter(Context context, List<InstalledAppInfo> data) {
		this.context = context;
		this.data = data;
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
	private static class ViewHolder 
	{
        public LinearLayout parentLin;
		public ImageView appIcon;
		public TextView appName;
		public LinearLayout appDescript_lin;
		public TextView appSize;
		public TextView appImp;
		public TextView cloud;
	}

	//Create and set list view.
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final InstalledAppInfo item = getItem(position);
		 if (convertView == null) {
			  LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			  convertView = layoutInflater.inflate(R.layout.list_item_default, parent, false);
	          viewHolder = new ViewHolder();
	          viewHolder.parentLin = (LinearLayout) convertView.findViewById(R.id.parentLin);
	          viewHolder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
	          viewHolder.appName = (TextView) convertView.findViewById(R.id.appName);
	          viewHolder.appDescript_lin = (LinearLayout) convertView.findViewById(R.id.appDescript_lin);
	          viewHolder.appSize = (TextView) convertView.findViewById(R.id.appSize);
	          viewHolder.appImp = (TextView) convertView.findViewById(R.id.appImp);
	          viewHolder.cloud = (TextView) convertView.findViewById(R.id.cloud_icon);
	          convertView.setTag(viewHolder);
		 }
		 else
		 {
			 viewHolder = (ViewHolder)convertView.getTag();
		 }
		 
		 //Set Texts.
		 viewHolder.appName.setText(item.appName);
		 viewHolder.appImp.setText(item.importance);
		 viewHolder.appIcon.setImageDrawable(item.icon);
		 viewHolder.appSize.setText(item.appSize);	
		 
		 //Hide description if no values.
		 try{
	          // With a null importance the visibility is left unchanged. A recycled row then keeps
	          // whatever visibility its previous item set.
	          if(item.importance !=null)
	          { 
	        	  // The description line is hidden only when the size is 0 and the importance is
	        	  // an empty string. For example, size 0 with importance "" is hidden, while size
	        	  // 0 with a non-empty importance stays visible.
	        	  if(item.appSizeLong == 0 && item.importance.length() == 0)
	          {
	        		 viewHolder.appDescript_lin.setVisibility(View.INVISIBLE);
	          		}
	          		else
	          		{
	          			viewHolder.appDescript_lin.setVisibility(View.VISIBLE);
	          		}
	          }
			}
			catch (Exception e){
				// Any exception raised while checking these values falls back to hiding the
				// description line.
				viewHolder.appDescript_lin.setVisibility(View.INVISIBLE);
			}
	  			
		 //Set background color.
		 if(item.isCheckboxSelected)
		  viewHolder.parentLin.setBackgroundColor(context.getResources().getColor(R.color.main_color_grey_300));
	   		else
	   			viewHolder.parentLin.setBackgroundColor(context.getResources().getColor(R.color.white_15_percent));
	  		
	  		//Set Cloud icon
	  		if(item.isCloud)
	  		{
	  			viewHolder.cloud.setVisibility(View.VISIBLE);
	  		 	viewHolder.cloud.setText(R.string.icon_cloud);}
	  		
	  		else
	  			viewHolder.cloud.setVisibility(View.INVISIBLE);
	  		
	  		// A final copy lets the anonymous listener recolour this holder's row.
	  		final ViewHolder clickHolder = viewHolder;
	  		//A method triggered on listview item clicked.
	  						viewHolder.parentLin.setOnClickListener (new View.OnClickListener(){
	  							
								@Override
							public void onClick(View v) {
	  									// The flag is stored on the item, not the view, so the
	  									// choice survives scrolling. The next getView for this
	  									// position reads it back.
	  									if (item.isCheckboxSelected) {
	  										item.isCheckboxSelected = false;
	  										clickHolder.parentLin.setBackgroundColor(context.getResources().getColor(R.color.white_15_percent));
	  										toast =  item.appName + " " + context.getResources().getString(R.string.toast_unsel);
	  									}
	  									else {
	  											item.isCheckboxSelected = true;
	  											clickHolder.parentLin.setBackgroundColor(context.getResources().getColor(R.color.main_color_grey_300));
	  											toast = item.appName + " " + context.getResources().getString(R.string.toast_sel);
	  									}
	  									// Shows the selected or unselected message built in the
	  									// branch above, prefixed with the app name.
	  									Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	  								}
	  						});
	  		
	 		return convertView;
	  	}	  	
	 }
