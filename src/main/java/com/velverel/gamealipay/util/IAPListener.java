/*
 * Receives purchase callbacks for the DioalogActivity that created it and turns them into result
 * text, messages to the supplied IAPHandler and closing of that activity. After a successful
 * billing, the returned paycode is matched to a price. The trade ID and price are then posted on a
 * background task, which repeats the post on a timer until the server replies ok and then finishes
 * the activity through mHandler. Each billing, init, query and unsubscribe callback ends by
 * dismissing the activity's progress dialog.
 */
package com.velverel.gamealipay.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.velverel.gamealipay.DioalogActivity;
import com.velverel.gamealipay.HTTP;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * MobileMM返回支付结果回调类 ，必须实现OnPurchaseListener接口
 * 
 * 
 */
public class IAPListener implements OnPurchaseListener
{
  private final String TAG = "IAPListener";

  private IAPHandler iapHandler = null;
  private DioalogActivity context;
  public static boolean isInit = false;
  public IAPListener(Context context, IAPHandler iapHandler)
  {
	// The context must be a DioalogActivity or this cast throws ClassCastException; its finish and
	// dismissProgressDialog are called later.
	this.context = (DioalogActivity) context;
    this.iapHandler = iapHandler;
  }

  public void onAfterApply()
  {
  }

  public void onAfterDownload()
  {
  }

  public void onBeforeApply()
  {
  }

  public void onBeforeDownload()
  {
  }

  public void onBillingFinish(int statusCode, HashMap arg1)
  {
    Log.d(this.TAG, "billing finish, status code = " + statusCode);  // 商品购买失败失败原因可以在这里通过statusCode来判断
    String result = "订购结果：订购成功"; // 以下状态码定义请参见文档  
    Message messagebill=iapHandler.obtainMessage(10001);
    // Only status codes 102 and 104 count as success here; any other code takes the failure
    // branch, which closes the activity at once.
    if ((statusCode == 102) || (statusCode == 104))
    {
      
      if (arg1 != null)
      {
        String leftDay = (String)arg1.get("LeftDay");
        if ((leftDay != null) && (leftDay.trim().length() != 0))
          result = result + "," + "剩余时间 ： " + leftDay;
        String orderID = (String)arg1.get("OrderId");
        if ((orderID != null) && (orderID.trim().length() != 0))
          result = result + "," + "OrderID ： " + orderID;
        String paycode = (String)arg1.get("Paycode");
        if ((paycode != null) && (paycode.trim().length() != 0))
          result = result + "," + "Paycode:" + paycode;
        String tradeID = (String)arg1.get("TradeID");
        if ((tradeID != null) && (tradeID.trim().length() != 0))
            result = result + "," + "tradeID:" + tradeID;
        
        String ordertype = (String)arg1.get("OrderType");
        if ((ordertype != null) && (ordertype.trim().length() != 0))
        	  result = result + "," + "ORDERTYPE:" + ordertype;
        Log.e("testtest",result);

        Toast.makeText(context, "购买成功了", Toast.LENGTH_LONG).show();

			// The returned Paycode selects the price: a match at index i posts PayUitl.price[i],
			// so the second code posts 10.0; with no match nothing is posted and the activity is
			// not finished here.
			for(int i=0;i<PayUitl.paycodes.length;i++){
				if(PayUitl.paycodes[i].equals(paycode)){
					gethashvalue(tradeID,PayUitl.price[i]);
				}
				
			}

       }
    }
    else 
    {
      result = "订购结果：" + Purchase.getReason(statusCode);
      context.finish();
    }
    context.dismissProgressDialog(); 
    System.out.println(result);
  }

  public void gethashvalue(String orderid,float price){

		HashMap<String, String> hashOrderInfo = new HashMap<String, String>();

		// 构造hashOrderInfo对象的具体内容
		hashOrderInfo.put("sign", "00000000000");
		hashOrderInfo.put("content", PayUitl.contentString);
		Log.e("content:", PayUitl.contentString);
		hashOrderInfo.put("orderID",orderid); // 订单号
		// The fee is sent as float text, so a price of 5 goes out as 5.0.
		hashOrderInfo.put("fee", price+""); // 支付金额

		PostMMTask postmmtask = new PostMMTask();
		postmmtask.execute(hashOrderInfo);
		
	  
  }
  class MyTask extends TimerTask {
	  HashMap<String,String> persontype;
		public MyTask(HashMap<String,String> persontype) {
			this.persontype = persontype;
		}
		@Override
		public void run() {
			ii++;
			// Each run overwrites conStr with the server reply, which the loop in PostMMTask
			// checks.
			conStr = HTTP.POST(PayUitl.mmpaysginUrl, persontype);
			Log.e("return_error", "返回信息" + conStr);
		}

	}
  private final class PostMMTask extends
  AsyncTask<HashMap<String, String>, Void, String> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected String doInBackground(
			HashMap<String, String>... persontype) {
      Timer timer = new Timer();
      // The period is read once, when the task is scheduled; ii is 1 then, so the post repeats
      // every 5000 ms, and later increments of ii do not change it.
      timer.schedule(new MyTask(persontype[0]), 0, ii*5000);          // timeTask

	  // 轮询直到服务端返回 "ok"
	  while(!"ok".equals(conStr)){

      }
		Log.e("return_error", "返回信息" + conStr);
		// Reached only after a reply equal to ok, so the repeating posts stop there.
		timer.cancel();
		
		return conStr;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

			Message m = new Message();
			
			// The message carries nothing; mHandler just finishes the activity on the main thread
			// once the server has answered ok.
			mHandler.sendMessage(m);
	
	}}

  /**
   * volatile so that writes made on the timer thread are seen by the loop running in
   * doInBackground.
   */
  volatile String conStr=null;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			context.finish();
		}
	};


	 /**
	  * Incremented by every MyTask run.
	  */
	 int ii=1;
  public void onInitFinish(int statusCode)
  {
    Log.d(this.TAG, "Init finish, status code = " + statusCode);
    Message message = iapHandler.obtainMessage(10000);
    String result = "初始化结果：" + Purchase.getReason(statusCode);
    message.obj = result;
    message.sendToTarget();
    context.dismissProgressDialog();
    // Set whatever the status code, and static, so it is shared by every instance.
    isInit = true;
  }

  public void onQueryFinish(int statusCode, HashMap arg1)
  {
    Log.d(this.TAG, "license finish, status code = " + statusCode); 
    Message messagebill = iapHandler.obtainMessage(10002);// 以下状态码定义请参见文档  
    String result = "查询成功,该商品已购买";
    // Only 101 means the item was found purchased; arg1 is read only in that branch.
    if (statusCode != 101)// 查询失败失败原因可以在这里通过statusCode来判断
    {
      result = "查询结果：" + Purchase.getReason(statusCode);
    }
    else
    {
      String leftDay = (String)arg1.get("LeftDay");
      if ((leftDay != null) && (leftDay.trim().length() != 0))
        result = result + "," + "剩余时间 ： " + leftDay;
      String orderID = (String)arg1.get("OrderId");
      if ((orderID != null) && (orderID.trim().length() != 0))
        result = result + "," + "OrderID ： " + orderID;
      String paycode = (String)arg1.get("Paycode");
      if ((paycode != null) && (paycode.trim().length() != 0))
        result = result + "," + "Paycode:" + paycode;
    }
    System.out.println(result);
    context.dismissProgressDialog();
  }

  public void onUnsubscribeFinish(int statusCode)
  {
    String result = "退订结果：" + Purchase.getReason(statusCode);
    System.out.println(result);
    context.dismissProgressDialog(); 
  }
}
