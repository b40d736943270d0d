/*
 * Fills a grid of StarBean items, each with a title, a content line, a picture and a check mark
 * shown only on the cell at checkPosition. Position 0 always shows the bundled star_default
 * drawable; the other positions load getSmaillPic through the inherited display helper.
 * setCheckPosition moves the mark and redraws the grid.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.StarBean;

import java.util.List;

public class StarGridviewAdapter extends MiGuBaseAdapter {
	
    private Context context; 
    private List<StarBean> mStarBeanList;
    /**
     * Starts at 0, so the first item is marked before any call to setCheckPosition.
     */
    private int checkPosition=0;

    public StarGridviewAdapter(Context context, List<StarBean> starBeanList) {
    	super(context);
	    this.context = context;
	    this.mStarBeanList=starBeanList;
    }

    public int getCount() {
        return mStarBeanList.size();
    }

    public StarBean getItem(int position) {
        return mStarBeanList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	 Holder holder;
	     if (convertView == null) {
	    	   holder = new Holder();
	    	   convertView = LayoutInflater.from(context).inflate(R.layout.star_gridview_item,null);
	           holder.star_img= (ImageView) convertView.findViewById(R.id.star_img);
	           holder.style_name= (TextView) convertView.findViewById(R.id.style_name);
	           holder.style_desc= (TextView) convertView.findViewById(R.id.style_desc);
	           holder.img_star_checked = (ImageView) convertView.findViewById(R.id.img_star_checked);
	           convertView.setTag(holder);
	           }
           else {
                holder = (Holder) convertView.getTag();
                 }
        
            holder.style_name.setText(mStarBeanList.get(position).getTitle());
            holder.style_desc.setText(mStarBeanList.get(position).getContent());
            // Position 0 never reaches display, so its picture URL is not used.
            if(position==0)
            	holder.star_img.setImageDrawable(context.getResources().getDrawable(R.drawable.star_default));
            else
            	display(holder.star_img,mStarBeanList.get(position).getSmaillPic());
            // Visibility is set in both branches because a recycled cell may still show the mark
            // from another position.
            if(position==checkPosition)
            	holder.img_star_checked.setVisibility(View.VISIBLE);
            else
            	holder.img_star_checked.setVisibility(View.GONE);

        return convertView;
    }


    public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
		// Redrawing is needed so the previously marked cell loses its mark.
		notifyDataSetChanged();
	}


	public class Holder {
    	  private ImageView star_img;
    	  private TextView style_name;
    	  private TextView style_desc; 
    	  private ImageView img_star_checked;
    
    	}
    
}
