/*
 * Shows a list of diamond packs for purchase and opens DioalogActivity with the index of the
 * chosen pack. onCreate reads userId and serverId from the launching intent and copies them into
 * PayUitl's static fields. It then builds PayUitl.contentString from a hex form of the server id,
 * and only after that fills the list. Each row's text comes from PayUitl's parallel arrays at the
 * row's position. A row click and the row's price button both pass that same position as
 * "buyposition".
 */
package com.velverel.gamealipay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velverel.gamealipay.alipay.Products;
import com.velverel.gamealipay.alipay.Products.ProductDetail;
import com.velverel.gamealipay.entity.Alipayresult;
import com.velverel.gamealipay.util.PayUitl;

import java.util.ArrayList;

public class  MainActivity extends Activity
							implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	static String TAG= "gamealipay_yinlian";
	private Context mContext = null; 
	int myposition=2;

	public String totalfee="";

	
	public static ArrayList<ProductDetail> mproductlist;
	Alipayresult mAlipayresult;
	Alipayresult signAlipayresult;

	
	/**
	 * Treats cancelling a dialog as a back-key press on the wrapped activity, passing a null
	 * KeyEvent.
	 */
	public static class AlixOnCancelListener implements
			DialogInterface.OnCancelListener {
		Activity mcontext;
	
		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
	
	

	
	/**
	 * getCount uses the supplied list, but row content is read from PayUitl arrays at the same
	 * index. The list therefore needs one entry per PayUitl.price element, which Products builds.
	 */
	class ProductListAdapter extends BaseAdapter {

		/**
		 * Shared across rows; getView must assign it before calling textviewshow, which writes
		 * through it.
		 */
		private buttonViewHolder holder =null;

		private LayoutInflater mInflater;
		private ArrayList<ProductDetail> m_productList = null;
		private Context context;
		
		private class buttonViewHolder {
			Button priceButton;

			ImageView appIcon;

			TextView text1;
			TextView text2;
			TextView text3;
		}
		

		public ProductListAdapter(Context context,	ArrayList<ProductDetail> list) 
		{
			m_productList = list;
			this.context=context;
		}


		public int getCount() {

			return m_productList.size();
		}


		public Object getItem(int position) {
		
			return null;
		}
 


		/**
		 * Rows are identified only by position, which is also the index sent to DioalogActivity.
		 */
		public long getItemId(int position) {
			
			return position;
		}

		
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// A fresh row is inflated on every call, so visibility changes made for one row never
			// carry over to another.
			View view =  mInflater.inflate(R.layout.lhz_item_layout, null);
			
			
			holder = new buttonViewHolder();
			
			
			holder.priceButton = (Button) view.findViewById(R.id.ItemCloseWin);
			
			holder.appIcon = (ImageView) view.findViewById(R.id.ItemImage);
			
			holder.text1 =(TextView) view.findViewById(R.id.text1);
			holder.text2 =(TextView) view.findViewById(R.id.text2);
			holder.text3 =(TextView) view.findViewById(R.id.text3);
			
			
			
			view.setTag(holder);
			
			// Discount percent, e.g. original price 12 and price 10 give (12-10)*100/10 = 20.
			textviewshow(PayUitl.diamond[position],
					(PayUitl.beforeprice[position]-PayUitl.price[position])*100/PayUitl.price[position],
					PayUitl.beforeprice[position],
					PayUitl.price[position]);
			holder.priceButton.setOnClickListener(new View.OnClickListener() 
			{
		        @Override
		        public void onClick(View v) 
		        {
		        	// Captures the final position of this row, so each button sends its own index.
		        	myposition =position;
		        	Intent intent = new Intent(MainActivity.this,DioalogActivity.class);
		        	
		        	Bundle b=new Bundle();
		        	b.putInt("buyposition", myposition);
		        	intent.putExtras(b);
					startActivity(intent);
		        }
			});
			
			return view;
		}
		void textviewshow(int diamond,float discount,float beforePrice,float price)
		{
			// With no discount the struck-through original price and the discount label are
			// hidden; their text is still set below but stays invisible.
			if(discount==0)
			{
				holder.text2.setVisibility(View.GONE);
				holder.text3.setVisibility(View.GONE);
			}
			holder.text2.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			holder.text1.setText(diamond+"钻石 ");
			// The cast truncates, so a 33.3 discount shows as 33.
			holder.text3.setText("优惠"+(int)(discount)+"%");
			holder.text2.setText("原价￥"+(int)beforePrice);
			holder.priceButton.setText("￥"+price);
		}
	}
	String userId="12345";
	String serverId="1";
	String channelId="2";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
       
        // Fails if the intent has no extras; PayUitl keeps the decimal serverId, while
        // contentString below uses the hex form.
        userId=this.getIntent().getExtras().getString("userId");
        serverId=this.getIntent().getExtras().getString("serverId");
        PayUitl.userId=userId;
        PayUitl.serverId=serverId;
        

        
		// serverId must be a decimal integer or parseInt throws; e.g. "26" becomes "1a".
		int server = Integer.parseInt(serverId);
		serverId=Integer.toHexString(server);
		PayUitl.contentString=PayUitl.buildCCParam(serverId, 3)+PayUitl.buildCCParam(userId,6);
		
        // Must run before initProductList, which looks up the ListView in this layout.
        setContentView(R.layout.lhz_remote_service_binding);
        
        initProductList();
        
       
        
    }
    
    ListView mproductListView = null;
    ProductListAdapter   m_listViewAdapter = null;
    
    
    void initProductList()
    {
    	Products products = new Products();
    	
    	// Stored in the static field so it is reachable outside this activity.
    	mproductlist = products.retrieveProductInfo();
    	
    	
    	mproductListView = (ListView) findViewById(R.id.ProductListView);
    	m_listViewAdapter = new ProductListAdapter(this,mproductlist);
    	mproductListView.setAdapter(m_listViewAdapter);
        mproductListView.setOnItemClickListener(this);
        mproductListView.setOnItemLongClickListener(this);
    }
    

	// opens the purchase dialog for the selected product
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		myposition = position;
		Intent intent = new Intent(this, DioalogActivity.class);
		Bundle b = new Bundle();
		b.putInt("buyposition", myposition);
		intent.putExtras(b);
		startActivity(intent);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
	{

		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	
	
	


   
}
