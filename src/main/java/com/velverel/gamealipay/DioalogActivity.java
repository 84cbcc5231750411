/*
 * Shows a dialog-style list of payment options for the purchase whose index arrives in the
 * "buyposition" extra, and runs several payment flows that all key off that index. The flow wired
 * to the list's button first posts a recharge check to the server. On "ok" it initialises
 * Purchase, polls on a worker thread until IAPListener.isInit, then places the order from
 * mmpayHandler on the main thread. buydemo sends order details through PostTask to get a signed
 * order, hands it to MobileSecurePayer, and has mHandler read the result and report success
 * through CheckTask. submitdingdan runs TnThread for a server reply; pay signs it and starts
 * Star_Upomp_Pay, whose result is read in onActivityResult. startSDKPayFlow posts to a sign URL
 * and opens MktPayment.
 */
package com.velverel.gamealipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velverel.gamealipay.alipay.BaseHelper;
import com.velverel.gamealipay.alipay.MobileSecurePayHelper;
import com.velverel.gamealipay.alipay.MobileSecurePayer;
import com.velverel.gamealipay.entity.Alipayresult;
import com.velverel.gamealipay.unionpay.CreateOriginal;
import com.velverel.gamealipay.unionpay.GetValue;
import com.velverel.gamealipay.unionpay.SignBy;
import com.velverel.gamealipay.unionpay.Star_Upomp_Pay;
import com.velverel.gamealipay.unionpay.XmlDefinition;
import com.velverel.gamealipay.unionpay.XmlHttpConnection;
import com.velverel.gamealipay.unionpay.Xmlpar;
import com.velverel.gamealipay.util.IAPHandler;
import com.velverel.gamealipay.util.IAPListener;
import com.velverel.gamealipay.util.PayUitl;
import com.velverel.gamealipay.util.Upomp_Pay_Info;
import com.mokredit.payment.MktPayment;
import com.mokredit.payment.MktPluginSetting;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mm.purchasesdk.Purchase;

public class DioalogActivity extends Activity {
	private ProgressDialog myprogressDialog = null;
	/**
	 * Shown by submitdingdan and dismissed in unionPayHandler, so submitdingdan must run before
	 * TnThread's message is handled.
	 */
	private ProgressDialog mLoadingDialog = null;
	private Star_Upomp_Pay star;
	private XmlHttpConnection httpConnection;
	private GetValue values;
	private Xmlpar xmlpar;
	private Context context;
	/**
	 * Loop flag for the polling thread started in mmpay: set true before the thread starts,
	 * cleared by mmpayHandler when it handles the first message.
	 */
	public boolean ismmpay;

	/**
	 * Shared by CheckTask, MOJIUTask and PostTask; each overwrites it in onPreExecute and
	 * dismisses it in onPostExecute.
	 */
	ProgressDialog pdLoading;
	private ProgressDialog mProgressDialog;
	/**
	 * Static so the instance set up in mmpay is the one ordermmpay later uses.
	 */
	public static Purchase purchase;
	/**
	 * Set as a side effect of getOrderInfo and sent later as "fee" by mHandler, so it holds the
	 * price of the last order built.
	 */
	public String totalfee = "";

	private List<Map<String, Object>> mData;
	Button btn_close;
	ListView mproductListView = null;

	MainActivity.ProductListAdapter m_listViewAdapter = null;
	private ProgressDialog mProgress = null;
	/**
	 * Index into PayUitl.price, PayUitl.diamond, PayUitl.paycodes and MainActivity.mproductlist.
	 */
	public int buyposition = 0;
	ListView mListView = null;
	private IAPListener mListener;
	private int mProductNum = 1;

	private String mPaycode;
	static String TAG = "alipay";
	Alipayresult mAlipayresult;
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	/**
	 * Default quantity, used both for every order and as the fallback when no count was saved.
	 */
	private static final int PRODUCT_NUM = 1;
	/**
	 * PAYCODE and PRODUCTNUM are keys in the "data" SharedPreferences file.
	 */
	private static final String PAYCODE = "Paycode";
	private static final String PRODUCTNUM = "ProductNUM";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lhz_dioalog);
		context = this;
		// A missing "buyposition" key yields 0.
		buyposition = getIntent().getExtras().getInt("buyposition", 0);

		btn_close = (Button) findViewById(R.id.btn_close);
		mListView = (ListView) findViewById(R.id.list);
		// mData must be filled before the adapter is set, because MyAdapter.getCount reads its
		// size.
		mData = getData();
		MyAdapter adapter = new MyAdapter(this);
		mListView.setAdapter(adapter);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DioalogActivity.this.finish();
			}
		});

		// Row clicks do nothing; purchases start from the button each row gets in
		// MyAdapter.getView.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	/**
	 * Builds the adapter rows. A single row exists only when buyposition is below 5; otherwise the
	 * list is empty and the dialog shows no options.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();

		if (buyposition < 5) {
			map = new HashMap<String, Object>();
			map.put("title", "移動话费充值");
			map.put("info", "最方便的充值方式");
			map.put("img", R.drawable.logomobile);
			list.add(map);
		} 

		return list;
	}
	/**
	 * Returning from an external payment screen lands here, so both progress dialogs are closed to
	 * avoid leaving a spinner up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		dismissProgressDialog();
		closeProgress();
	}

	/**
	 * Joins a 10-character MMddHHmmss timestamp with the decimal form of a random int and keeps
	 * the first 15 characters. For example, "0314153045" plus "-123456789" gives
	 * "0314153045-1234".
	 */
	String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String strKey = format.format(date);

		Random r = new Random();
		strKey = strKey + r.nextInt();
		strKey = strKey.substring(0, 15);
		return strKey;
	}

	/**
	 * Returns silently when detectMobile_sp reports false; otherwise posts the order fields off
	 * the main thread through PostTask.
	 */
	public void buydemo(int position) {

		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (!isMobile_spExist)
			return;

		new PostTask().execute(getOrderInfo(position));
	}

	/**
	 * Reads the product at position from MainActivity.mproductlist and also records its price in
	 * totalfee for the later server notification.
	 */
	HashMap<String, String> getOrderInfo(int position) {
		HashMap<String, String> hashOrderInfo = new HashMap<String, String>();
		hashOrderInfo.put("subject", MainActivity.mproductlist.get(position).subject);

		hashOrderInfo.put("body", MainActivity.mproductlist.get(position).body);
		totalfee = MainActivity.mproductlist.get(position).price;
		hashOrderInfo.put("totalFee", totalfee);
		hashOrderInfo.put("notifyURL", PayUitl.zhihubaoNotifyUrl);
		return hashOrderInfo;
	}

	/**
	 * Nulling the field makes repeated calls from onResume, onDestroy and mHandler harmless.
	 */
	void closeProgress() {
		if (mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
	}

	/**
	 * Turns cancelling a dialog into a back-key press on the activity. The activity's onKeyDown
	 * ignores the event, so passing null is accepted and the activity finishes.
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
	 * Receives MobileSecurePayer's result as message 1, the code PostTask passes to pay.
	 * HttpUtil.getDTO runs before the switch, so if it throws, only the outer catch runs and no
	 * dialog is shown.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				Alipayresult signAlipayresult = HttpUtil.getDTO(strRet);

				switch (msg.what) {
				case 1: {
					closeProgress();
					try {
						// The status sits between the prefix and "};memo=". For
						// "resultStatus={9000};memo=…", the start becomes the index of
						// "resultStatus=" plus 14, and the substring is "9000".
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						 tradeStatus = strRet.substring(imemoStart, imemoEnd);
						
						// The parsed sign and content, the player id in PayUitl.contentString and
						// the stored totalfee form the body CheckTask posts.
						HashMap<String,String> hashOrderInfo = new HashMap<String, String>();
						hashOrderInfo.put("sign", signAlipayresult.getSign());
						
						Log.e("sign:", signAlipayresult.getSign());
						hashOrderInfo.put("content", signAlipayresult.getContent());
						Log.e("content:", signAlipayresult.getContent());
	
						hashOrderInfo.put("userId", PayUitl.contentString);
						hashOrderInfo.put("fee",totalfee);
						// 9000表示成功
						if (tradeStatus.equals("9000")) {
							BaseHelper.showDialog(DioalogActivity.this, "提示",
									"支付成功。", R.drawable.infoicon);
							new CheckTask().execute(hashOrderInfo);
						} else {
							BaseHelper.showDialog(DioalogActivity.this, "提示",
									"支付失败。", R.drawable.infoicon);
						}
					} catch (Exception e) {
						e.printStackTrace();
						BaseHelper.showDialog(DioalogActivity.this, "提示",
								"支付失败。", R.drawable.infoicon);
					}

				}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	// 验证定单是否成功,成功给服务商一个通知
	private final class CheckTask extends
			AsyncTask<HashMap<String, String>, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pdLoading = ProgressDialog.show(DioalogActivity.this, "",
					"正在发送···");
		}

		@Override
		protected String doInBackground(HashMap<String, String>... persontype) {
			String conStr = HTTP.POST(PayUitl.zhihubaobuyUrl, persontype[0]);
			return conStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdLoading.dismiss();
		}
	}

	/**
	 * Runs on a worker thread because sendMsg blocks on the network, then hands the reply to
	 * unionPayHandler on the main thread. It also stores httpConnection, which pay reads
	 * afterwards.
	 */
	private class TnThread implements Runnable {
		public void run() {

			httpConnection = new XmlHttpConnection(Upomp_Pay_Info.signEndUrl,
					5000);

			// The price is scaled to an int by truncation, so 6.0 becomes 600, and that figure is
			// passed to buildCCParam with 6.
			String paddedPrice = PayUitl
					.buildCCParam(
							String.valueOf((int) (PayUitl.price[buyposition] * 100)),
							6);

			// For a price of 6.0 the message is "600:" followed by contentString and the padded
			// figure.
			String submit = (int) (PayUitl.price[buyposition] * 100) + ":"
					+ PayUitl.contentString + paddedPrice;

			httpConnection.sendMsg(submit);
			Log.e("fang", submit);
			Log.d(Upomp_Pay_Info.tag, "这是前置返回的报文===\n"
					+ httpConnection.getReMeg());
			String result = httpConnection.getReMeg();
			Message msg = unionPayHandler.obtainMessage();
			msg.obj = result;
			unionPayHandler.sendMessage(msg);
		}
	}

	/**
	 * A null reply means no server answer and shows a toast; any other reply continues into pay().
	 */
	private Handler unionPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("fang", " " + msg.obj);
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			if (msg.obj == null) {
				Toast.makeText(DioalogActivity.this, "无法连接服务器，请稍后再试！", 3000)
						.show();
			} else {
				pay();
			}

		}
	};

	// 移动计费初始化完成后发起订购
	private Handler mmpayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Clearing the flag ends the polling loop in mmpay before the order is placed on the
			// main thread.
			ismmpay = false;
			ordermmpay(buyposition);
		}
	};

	/** 提交订单验证 */
	public void submitdingdan() {
		// Called on the main thread because it shows a dialog; the dialog stays up until
		// unionPayHandler handles TnThread's reply.
		mLoadingDialog = ProgressDialog.show(DioalogActivity.this, "",
				"正在连接服务器,请稍候...", true);

		new Thread(new TnThread()).start();
	}

	/**
	 * Depends on TnThread having filled httpConnection. The merchant id, order id and order time
	 * are written into static Upomp_Pay_Info fields before the signature string, signature and
	 * request XML are built from them in that order.
	 */
	public void pay() {

		recMes = httpConnection.getRecvMsg();
		values = new GetValue();
		xmlpar = new Xmlpar();
		try {

			/** 解析返回的进程关联的 xml格式报文 */
			xmlpar.XMLparser(recMes);
			Upomp_Pay_Info.merchantId = values.getMerchantId();
			Upomp_Pay_Info.merchantOrderId = values.getMerchantOrderId();
			Upomp_Pay_Info.merchantOrderTime = values.getMerchantOrderTime();

			/** 组织简单支付交易原串(3要素) ：商户号+商户订单号+商户交易时间。 */
			Upomp_Pay_Info.originalsign = CreateOriginal
					.CreateOriginal_Sign(3);
			Log.e("fang",
					"这是订单验证的3位原串===\n" + Upomp_Pay_Info.originalsign);

			try {
				// getFromAssets catches open failures itself and returns the current PrivateSign
				// value, so this catch does not see them.
				PrivateSign = getFromAssets("velverel.p12");
			} catch (FileNotFoundException e1) {

				Log.d("fang", "Exception is " + e1);
			}

			Upomp_Pay_Info.xmlSign = SignBy.createSign(
					Upomp_Pay_Info.originalsign, Upomp_Pay_Info.alias,
					"YOUR_KEY_PASSWORD", PrivateSign);

			Log.e("fang", "这是订单验证的3位签名===\n" + Upomp_Pay_Info.xmlSign);

			/** 开始组织简单支付报文 */
			String lanchPay = XmlDefinition
					.ReturnXml(Upomp_Pay_Info.xmlSign, 3);
			Log.e("fang", "这是订单验证报文===\n" + lanchPay);
			star = new Star_Upomp_Pay();

			// The outcome comes back through onActivityResult as an "xml" byte array.
			star.start_upomp_pay(this, lanchPay);

		} catch (Exception e) {
			Log.e(Upomp_Pay_Info.tag, "Exception is " + e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("fang", "requestCode=" + requestCode + "\t resultCode="
				+ resultCode);
		// 支付页面返回处理
		if (data != null) {
			Bundle bun = data.getExtras();
			byte[] xml = bun.getByteArray("xml");

			Map<String, String> result = null;
			// 自行解析支付返回的数据
			try {

				String Sxml = new String(xml, "utf-8");
				Log.e("fang", "这是支付成功后，回调返回的报文，需自行解析 \n" + Sxml);
				Log.d(Upomp_Pay_Info.tag, "这是支付成功后，回调返回的报文，需自行解析" + Sxml);
				result = Xmlpar.parseResultXml(new ByteArrayInputStream(xml));
				Log.e("fang", result.get("merchantOrderId"));
				Log.e("fang", result.get("respCode"));

			} catch (Exception e) {
				Log.d(Upomp_Pay_Info.tag, "Exception is " + e);
			}

			// 0000表示交易成功
			if (result != null && "0000".equals(result.get("respCode"))) {
				Toast.makeText(DioalogActivity.this, "交易成功！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(DioalogActivity.this, "交易失败！",
						Toast.LENGTH_SHORT).show();

			}

		} else {
			Log.d(Upomp_Pay_Info.tag, "data is null");
		}
	}

	/**
	 * Stream for the signing key file, set by getFromAssets and passed to SignBy.createSign in
	 * pay.
	 */
	InputStream PrivateSign;

	/**
	 * Opens the named asset from the app's assets. On failure it logs and returns whatever
	 * PrivateSign already held.
	 */
	public InputStream getFromAssets(String fileName) throws FileNotFoundException {
		try {

			PrivateSign = getResources().getAssets().open(fileName);

		} catch (Exception e) {
			Log.e("fang", "Exception is " + e);
		}

		return PrivateSign;
	}

	InputStream recMes;// 接收返回数据的输入流
	
	
	/**
	 * Posts the payment fields to PayUitl.mo9signUrl, wraps the server's reply string in
	 * MktPluginSetting and starts MktPayment for request code 100.
	 */
	private final class MOJIUTask extends
			AsyncTask<HashMap<String, String>, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pdLoading = ProgressDialog.show(DioalogActivity.this, "",
					"mo9,先玩后付···");
		}

		@Override
		protected String doInBackground(HashMap<String, String>... persontype) {
			String conStr = HTTP.POST(PayUitl.mo9signUrl, persontype[0]);
			return conStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdLoading.dismiss();
			MktPluginSetting pluginSetting = new MktPluginSetting(  result);
		    Intent intent = new Intent();
		    intent.setClass(DioalogActivity.this, MktPayment.class);
		    intent.putExtra("mokredit_android", pluginSetting);
		    startActivityForResult(intent, 100);  
		}
	}
	/**
	 * amount is the float price as text, so 6.0 becomes "6.0". item_name joins the diamond count
	 * for buyposition with a text suffix.
	 */
	private void startSDKPayFlow() {
		HashMap<String, String> payParams = new HashMap<String, String>();
		// 这是商户分给玩家的id
		payParams.put("payer_id", PayUitl.contentString);
		// 这是商户的id
		payParams.put("app_id", "YOUR_MO9_APP_ID");
		// 支付的价格
		payParams.put("amount", PayUitl.price[buyposition]+"");
		payParams.put("item_name", PayUitl.diamond[buyposition]+"钻石");
		// 服务器回调地址
		payParams.put("callbackurl", PayUitl.mo9callbackUrl);
		new MOJIUTask().execute(payParams);
	}
	/**
	 * Posts order fields to PayUitl.zhihubaosignUrl and expects a JSON reply with content, sign
	 * and sign type.
	 */
	private final class PostTask extends
			AsyncTask<HashMap<String, String>, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pdLoading = ProgressDialog.show(DioalogActivity.this, "",
					"正在连接支付宝···");
		}

		@Override
		protected String doInBackground(HashMap<String, String>... persontype) {
			String conStr = HTTP.POST(PayUitl.zhihubaosignUrl, persontype[0]);
			return conStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pdLoading != null) {
				pdLoading.dismiss();
			}
			try {
				// 转化为json对象
				mAlipayresult = HttpUtil.getDTOJson(result);

				// Builds content&sign="…"&sign_type="…"; for content "a=1", sign "S" and type
				// "RSA" this gives a=1&sign="S"&sign_type="RSA".
				String info = mAlipayresult.getContent() + "&sign=" + "\""
						+ mAlipayresult.getSign() + "\"" + "&sign_type=" + "\""
						+ mAlipayresult.getSignType() + "\"";
				Log.e("orderInfo:", info);

				MobileSecurePayer msp = new MobileSecurePayer();
				// Message code 1 here is the case mHandler handles. The "paying" dialog is shown
				// only when pay returns true, and mHandler or onResume closes it.
				boolean bRet = msp.pay(info, mHandler, 1, DioalogActivity.this);
				if (bRet) {
					closeProgress();
					mProgress = BaseHelper.showProgress(DioalogActivity.this, null,
							"正在支付", false, true);
				}

			} catch (Exception e) {
				Toast.makeText(DioalogActivity.this, R.string.remote_call_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Adapts mData rows to the item layout.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses the holder stored on a recycled row; the click listener is set again on every
			// call so it always matches the current position.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.lhz_dioalogitem, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				holder.viewBtn = (Button) convertView.findViewById(R.id.view_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.img.setBackgroundResource((Integer) mData.get(position).get(
					"img"));
			holder.title.setText((String) mData.get(position).get("title"));
			holder.info.setText((String) mData.get(position).get("info"));
			holder.viewBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					switch (position) {
					case 0:
						// Only row 0 acts, and it charges the price for buyposition, not for the
						// row's position.
						getMMcheckvalue(PayUitl.price[buyposition]);
						break;
					}
				}
			});
			return convertView;
		}

		/**
		 * Errors from setAppInfo and init are only printed, and the flow continues to polling. The
		 * worker thread checks IAPListener.isInit every 220 ms and sends message 0 to mmpayHandler
		 * until ismmpay is cleared.
		 */
		public void mmpay() {
			ismmpay = true;
			IAPHandler iapHandler = new IAPHandler(DioalogActivity.this);
			mListener = new IAPListener(DioalogActivity.this, iapHandler);
			purchase = Purchase.getInstance();
			try {
				purchase.setAppInfo(APPID, APPKEY);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				purchase.init(context, mListener);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Stays up until onResume or onDestroy calls dismissProgressDialog.
			showProgressDialog();

			new Thread(new Runnable() {
				public void run() {
					try {
						while (ismmpay) {
							Thread.sleep(220);
							if (IAPListener.isInit) {
								Message m = new Message();
								m.what = 0;
								mmpayHandler.sendMessage(m);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		}

		/**
		 * The float price is sent as text, so 6.0 becomes "6.0", together with PayUitl.userId and
		 * serverId.
		 */
		public void getMMcheckvalue(float price) {
			HashMap<String, String> hashOrderInfo = new HashMap<String, String>();
			hashOrderInfo.put("action", "getRechargeInfo");
			hashOrderInfo.put("userId", PayUitl.userId);
			hashOrderInfo.put("serverId", PayUitl.serverId);
			hashOrderInfo.put("rmb", price + "");
			new PostMMTask().execute(hashOrderInfo);
		}

		// 向服务器确认充值信息，通过后发起移动计费
		private final class PostMMTask extends
				AsyncTask<HashMap<String, String>, Void, String> {

			protected void onPreExecute() {
				super.onPreExecute();
				Toast.makeText(DioalogActivity.this, "连接中，请稍等...",
						Toast.LENGTH_LONG).show();
			}

			@Override
			protected String doInBackground(
					HashMap<String, String>... persontype) {
				String conStr = HTTP.POST(PayUitl.mmpaymmPayCheck,
						persontype[0]);
				return conStr;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null or empty reply means the server could not be reached; "ok" starts mmpay,
				// "no" shows a failure toast, and any other reply is ignored.
				if (result == null || "".equals(result)) {
					Toast.makeText(DioalogActivity.this, "连接服务器失败，请稍后再试",
							Toast.LENGTH_LONG).show();
					return;
				}
				if ("ok".equals(result)) {
					mmpay();
				}
				if ("no".equals(result)) {
					Toast.makeText(DioalogActivity.this, "充值失败了", Toast.LENGTH_LONG)
							.show();
				}
			}
		}

		public final class ViewHolder {
			public ImageView img;
			public TextView title;
			public TextView info;
			public Button viewBtn;
		}
	}

	/**
	 * Created lazily and reused; because dismissProgressDialog nulls it, the next call builds a
	 * fresh one.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(DioalogActivity.this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	private void savePaycode(String paycode) {
		SharedPreferences sharedata = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putString(PAYCODE, paycode);
		editor.commit();
	}

	/**
	 * Saves to the same "data" file as savePaycode; commit writes synchronously.
	 */
	private void saveProductNUM(int num) {
		SharedPreferences sharedata = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putInt(PRODUCTNUM, num);
		editor.commit();
	}

	/**
	 * Returns PRODUCT_NUM, which is 1, when no count has been saved.
	 */
	private int readProductNUM() {
		SharedPreferences sharedata = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		int num = sharedata.getInt(PRODUCTNUM, PRODUCT_NUM);
		return num;
	}

	/**
	 * Quantity is always PRODUCT_NUM, and contentString is passed with the order. It relies on
	 * mmpay having set purchase and mListener, and exceptions are only printed.
	 */
	private void ordermmpay(int position) {
		try {
			mPaycode = PayUitl.paycodes[position];
			mProductNum = PRODUCT_NUM;
			// 把后台传过来的玩家id + 玩家自己的id
			Log.e("serid+userid", PayUitl.contentString);
			purchase.order(context, mPaycode, mProductNum,
					PayUitl.contentString, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back finishes the activity and is consumed. Other keys return false without calling the
	 * superclass, so the activity's default key handling never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseHelper.log(TAG, "onKeyDown back");
			DioalogActivity.this.finish();
			ret = true;
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		// Closes any dialogs still showing so they do not outlive the destroyed activity's window.
		super.onDestroy();
		Log.v(TAG, "onDestroy");
		dismissProgressDialog();
		closeProgress();
	}

}
