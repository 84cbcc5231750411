/*
 * Builds the rows of a product list, each showing a diamond amount, a struck-through original
 * price, a discount percent and a price button, all read by row position from the static arrays in
 * PayUitl. The row count comes from the product list passed in, but its items are never read. That
 * count must therefore not exceed the length of those arrays. getView inflates a new row, fills
 * the shared holder field and then calls textviewshow, which writes only through that holder.
 */
package com.velverel.gamealipay.alipay;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverel.gamealipay.R;
import com.velverel.gamealipay.util.PayUitl;

import java.util.ArrayList;

public  class ProductListAdapter extends BaseAdapter 
{  
	private ArrayList<Products.ProductDetail> m_productList = null; 
	
	private LayoutInflater mInflater;   
	/**
	 * Holds the views of the row most recently built by getView; textviewshow reads only this
	 * field, so it must be set before that call.
	 */
	private buttonViewHolder holder;
	
	private Context context;
	
	
	private class ProductItemView
	{
		TextView subject;  
		TextView body;  
		TextView price;  
	}

	public ProductListAdapter(Context c, ArrayList<Products.ProductDetail> productList)    
	{
		m_productList = productList;
		context = c;

		
	}
    public int  getCount()    
    {
    	return m_productList.size();
    }
    
    public Object getItem(int position) {   
        return null;   
    } 
    public long getItemId(int position) {   
        return position;   
    }
    public  View getView( int position,View convertView, ViewGroup parent)
    {
    	mInflater = LayoutInflater.from(this.context);
		
		convertView= mInflater.inflate(R.layout.lhz_item_layout, null);
		holder = new buttonViewHolder();
		holder.priceButton = (Button) convertView.findViewById(R.id.ItemCloseWin);
		holder.appIcon = (ImageView) convertView.findViewById(R.id.ItemImage);
		holder.text1 = (TextView) convertView.findViewById(R.id.text1);
		holder.text2 = (TextView) convertView.findViewById(R.id.text2);
		holder.text3 = (TextView) convertView.findViewById(R.id.text3);
			
		convertView.setTag(holder);
    	// The discount is a percentage of the current price: for position 3, (21 - 20) * 100 / 20
    	// = 5, shown as 优惠5%.
    	textviewshow(PayUitl.diamond[position], (PayUitl.beforeprice[position]-PayUitl.price[position])*100/PayUitl.price[position], PayUitl.beforeprice[position],PayUitl.price[position]);
		holder.priceButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			
			}
		});
    	return convertView;
	}
	/**
	 * buttice图标界面UI初始化类
	 */
	 private class buttonViewHolder
	{
		Button priceButton ;  
		ImageView appIcon;
		TextView text1;
		TextView text2;
		TextView text3;
		
		
	}
	
	void textviewshow(int diamond,float discount,float beforePrice,float price){
		
		// Equal prices give a zero discount, as at position 0 (5 and 5), and then the
		// original-price and discount labels are hidden.
		if(discount==0f){
			holder.text2.setVisibility(View.GONE);
			holder.text3.setVisibility(View.GONE);
		}
		holder.text2.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG );
		holder.text1.setText(diamond+"钻石 ");
		holder.text3.setText("优惠"+(int)discount+"%");
		holder.text2.setText("原价￥"+(int)beforePrice);
		holder.priceButton.setText("￥"+price);
	}

    
}
