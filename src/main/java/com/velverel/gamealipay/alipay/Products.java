/*
 * Builds one ProductDetail per PayUitl.price element from PayUitl's parallel arrays, so index i
 * matches list row i.
 */
package com.velverel.gamealipay.alipay;

import com.velverel.gamealipay.util.PayUitl;

import java.util.ArrayList;

public final class Products{	

	public Products()
	{
		
	}
	/**
	 * Instance field: calling retrieveProductInfo twice on one instance appends the entries again.
	 */
	ArrayList<ProductDetail> mproductlist	= new ArrayList<ProductDetail>();
	public ArrayList<Products.ProductDetail> retrieveProductInfo() {
		
		for(int i=0;i<PayUitl.price.length;i++)
		{
			
			ProductDetail product = new ProductDetail();
			// Every product shares the first name as its subject.
			product.subject = PayUitl.names[0];
			product.body = "购买钻石："+PayUitl.diamond[i];
			product.price = PayUitl.price[i]+"";
			product.resId = 30;
			mproductlist.add(product);
		}
		
		return mproductlist;
	}

	/**
	 * the inner class
	 * 
	 */
	public class ProductDetail {
		public String subject;
		public String body;
		public String price;
	    int resId;
		public ProductDetail() {
			
		}
	}
}
