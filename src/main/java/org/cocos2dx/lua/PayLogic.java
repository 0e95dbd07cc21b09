/*
 * Creates a payment order on the game's central server, then hands it to TYRSDK for payment.
 * createOrder builds a JSON request from the purchase and from the role data in UserInfos, signs
 * it with an MD5 ticket, and posts it asynchronously. On a code 200 reply it passes the returned
 * order id to doSDKPay, which fills a TYRPayGameParams from UserInfos and opens the SDK pay
 * screen. Each failure path in createOrder ends in a Toast on the given activity.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.core.TYRSDK;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLogic {


	private static String TAG = "TAG_PAYLOGIC";      
	/**
	 * Prefixed to the sorted parameter string before hashing, so the server must hash with the
	 * same value to verify the ticket.
	 */
	private static String ORDER_SECRETKEY = "ORDER_SECRET_KEY_PLACEHOLDER";

	public static void createOrder(final Activity activity, final String goodsName, final int rmb, final int count, String appuid, String shopped) {

		try {			
			JSONObject jsoncreate = new JSONObject();
			jsoncreate.put("doit", "createOrder");
			jsoncreate.put("sku", "QIYOU");
			jsoncreate.put("distributorid", "1324");
			jsoncreate.put("uniqueKey", appuid);
			jsoncreate.put("seedname", UserInfos.mSeedName);
			jsoncreate.put("roleName", URLEncoder.encode(UserInfos.mRoleName));
			jsoncreate.put("serverid", UserInfos.mZoneId);
			jsoncreate.put("deviceid", YileUtil.getUUID());
			// The total is scaled by 100 and sent as a string of digits: rmb 6 and count 2 give
			// "1200".
			jsoncreate.put("money", "" + (count * rmb * 100));
			jsoncreate.put("goodname", URLEncoder.encode(goodsName));
			// Unix time in whole seconds.
			jsoncreate.put("time", "" + System.currentTimeMillis()/1000);

			// 签名
			String[] mKeyArray = { "sku", "distributorid", "uniqueKey", "seedname", "roleName", "serverid", "deviceid", "money", "goodname", "time", "doit"};
			// 对接收的参数进行按照首字母的顺序进行排序
			Arrays.sort(mKeyArray);
			// After sorting, the keys run deviceid, distributorid, doit, goodname, money,
			// roleName, seedname, serverid, sku, time, uniqueKey. They are joined as key=value
			// with & between pairs and none after the last. Values are taken as stored, so
			// roleName and goodname enter in URL-encoded form.
			String signString = "";
			for (int i = 0; i < mKeyArray.length; i++) {
				if (i == mKeyArray.length - 1) {
					signString += mKeyArray[i] + "=" + jsoncreate.get(mKeyArray[i]);
				} else {
					signString += mKeyArray[i] + "=" + jsoncreate.get(mKeyArray[i]) + "&";
				}
			}
			// These three fields are added after signString is built, so they travel with the
			// request but are not covered by the ticket.
			jsoncreate.put("mDistPlayerId", UserInfos.mDistPlayerId);
			jsoncreate.put("serverIndex", UserInfos.mZoneIndex);
			jsoncreate.put("channelType", "ManBaSdk");


			String mCreatOrderUrl = Configs.mCenterUrl + "/order/createOrder";
			// ticket = MD5(ORDER_SECRETKEY + signString). A signed field added or renamed in the
			// JSON must also change in mKeyArray, or the two sides hash different strings.
			jsoncreate.put("ticket",YileUtil.MD5(ORDER_SECRETKEY + signString));
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json");
			client.post(activity, mCreatOrderUrl, new StringEntity(jsoncreate.toString()), "application/json", new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						int code = response.getInt("code");
						if (code == 200) {
							// On success the message field carries the order id, and the server
							// returns a sign alongside it.
							String orderid = response.getString("message");
							String sign = response.getString("sign");
							Log.e(TAG, "[   获取订单成功    ]");
							Log.e(TAG, "[   订单号:" + orderid + "    ]");
							Log.e(TAG, "[   吊起SDK充值界面    ]");
							// The coin count is scaled by Configs.mMoneyRate, while buyCount stays
							// in whole price units and is the amount the SDK is asked to charge.
							int mMoney = count * rmb * Configs.mMoneyRate;

							int buyCount = count * rmb;
							try {
								// shopped becomes the SDK product id, while the appuid given to
								// createOrder went only into uniqueKey.
								doSDKPay(orderid, goodsName, mMoney, buyCount, shopped, sign);
							} catch (Exception e1) {
								e1.printStackTrace();
								String message = response.getString("message");
								Toast.makeText(activity, "创建订单失败:" + message, Toast.LENGTH_SHORT).show();
							}
						} else {
							String message = response.getString("message");
							Toast.makeText(activity, "创建订单失败:" + message, Toast.LENGTH_SHORT).show();
							Log.d(TAG, message);
						}

					} catch (JSONException e) {
						// Reached when the reply lacks code, or lacks message or sign on the
						// success branch.
						Toast.makeText(activity, "创建订单异常,请联系管理员  .", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
					// Covers transport errors and HTTP error replies alike, with one generic retry
					// message.
					Toast.makeText(activity, "创建订单失败，请尝试重新发起充值。多次未成功 请联系管理员。",Toast.LENGTH_SHORT).show();
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
			});
		} catch (Exception e1) {
			// Catches errors while building the request, such as a JSON put failure or the
			// StringEntity encoding, before anything is sent.
			Toast.makeText(activity, "创建订单异常,请联系管理员  .", Toast.LENGTH_SHORT).show();
			e1.printStackTrace();
		}

	}

	/**
	 * SDK支付
	 * 
	 * @param orderId    订单号
	 * @param goodsName  商品名称
	 * @param mSdkMoney  游戏币数量（未使用）
	 * @param buyCount   支付金额
	 * @param appuid     商品ID
	 * @param payInfo    订单签名（未使用）
	 */
	public static void doSDKPay(final String orderId, final String goodsName,
			final int mSdkMoney, final int buyCount, String appuid, String payInfo) {
		// amount is buyCount, not mSdkMoney. buyNum is fixed at 1 with count already folded into
		// buyCount, and the order id is sent both as cporder_sn and as attach.
		TYRPayGameParams mTYRPayGameParams = new TYRPayGameParams();
		mTYRPayGameParams.setRoleid(UserInfos.mSeedName);
		mTYRPayGameParams.setCporder_sn(orderId);
		mTYRPayGameParams.setAmount(buyCount);
		mTYRPayGameParams.setProduct_name(goodsName);
		mTYRPayGameParams.setBuyNum(1);
		// Coin balance, level, VIP and server values are read from UserInfos at call time.
		mTYRPayGameParams.setCoinNum(""+ UserInfos.mMoney);
		mTYRPayGameParams.setProduct_id(appuid);
		mTYRPayGameParams.setProduct_des(goodsName);
		mTYRPayGameParams.setRoleLevel(""+UserInfos.mRoleLevel);
		mTYRPayGameParams.setRolename(UserInfos.mRoleName);
		mTYRPayGameParams.setServerId(UserInfos.mZoneIndex);
		mTYRPayGameParams.setServerName(UserInfos.mZoneName);
		mTYRPayGameParams.setVip(""+UserInfos.mRoleVipLevel);
		mTYRPayGameParams.setAttach(orderId);
		TYRSDK.getInstance().pay(mTYRPayGameParams);
	}
}
