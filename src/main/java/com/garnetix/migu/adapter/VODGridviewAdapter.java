/*
 * Fills the on-demand hot channel grid with ChannelBean cells showing a picture, a title and a
 * description. Cell views are reused through a Holder kept as each view's tag, and the list is
 * fixed at construction.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.ChannelBean;

import java.util.List;

/**
 * 
 * 点播热播频道适配器
 */

public class VODGridviewAdapter extends MiGuBaseAdapter {
	
	private Context context; 
    private List<ChannelBean> mediaList; //热播频道list

    public VODGridviewAdapter(Context context,List<ChannelBean> mibs) {
    	super(context);
	    this.context = context;
	    mediaList=mibs;
    }

    public int getCount() {
    	// A null or empty list yields 0, so the grid shows no cells instead of failing on a null
    	// list.
    	return mediaList!= null && mediaList.size() > 0 ? mediaList.size() : 0;
    }

    public ChannelBean getItem(int position) {
        return mediaList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	 Holder holder;
	     if (convertView == null) {
	    	   holder = new Holder();
	           convertView =LayoutInflater.from(context).inflate(R.layout.vod_gridview_item,null);
	           holder.hot_img= (ImageView) convertView.findViewById(R.id.vod_hot_img);
	           holder.hot_name= (TextView) convertView.findViewById(R.id.vod_hot_name);
	           holder.hot_abstract= (TextView) convertView.findViewById(R.id.vod_hot_abstract);
	           convertView.setTag(holder);
	           }
           else {
                holder = (Holder) convertView.getTag();
                 }
            
            // The picture is loaded through the inherited display helper before the size check
            // below.
            display(holder.hot_img,getItem(position).getPicImage());
            if(mediaList.size()>0 && mediaList!=null){
	            holder.hot_name.setText(mediaList.get(position).getTitle());
	            // A null description becomes empty text so that a recycled cell does not keep the
	            // previous cell's abstract.
	            if(mediaList.get(position).getDescription()!=null)
	            	holder.hot_abstract.setText(mediaList.get(position).getDescription());
	            else
	            	holder.hot_abstract.setText("");
            }else{
            	holder.hot_name.setText("");
	            holder.hot_abstract.setText("");
            }
            return convertView;
    }

   /**
    * Holds one cell's three views so rebinding skips findViewById.
    */
   public class Holder {
      ImageView hot_img;
      TextView hot_name;
      TextView hot_abstract;
    }
}
