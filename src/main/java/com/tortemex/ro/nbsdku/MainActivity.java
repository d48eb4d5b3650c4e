/*
 * Connects a Unity game to the NB SDK. onCreate initializes the SDK with one result callback, and
 * that callback turns SDK result codes into UnitySendMessage calls on the "SDKMgr" object. Unity
 * calls the public methods to drive login, payment, role submission, logout, account switching and
 * exit. The activity holds shared state: the reused info map, uid and token set on login, and a
 * static init state that GetInitS reports. Each overridden lifecycle callback calls the superclass
 * first and then forwards the same event to the SDK singleton.
 */
package com.tortemex.ro.nbsdku;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.nbsdk.helper.NBPayInfo;
import com.nbsdk.helper.NBResult;
import com.nbsdk.main.NBSDK;
import com.nbsdk.main.NBSDKApplicationMethods;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class MainActivity extends UnityPlayerActivity{
	
    /**
     * One map is shared by every outMap call. Keys are overwritten but never cleared, so values
     * from an earlier submission stay in place for any key a later parse does not reach.
     */
    private  Map<String, String> info = new HashMap<String,String>();

	public String uid = "";
	public String token ="";
	public NBPayInfo payInfo ;
	
	/**
	 * Assigned in onCreate just before initSDK runs, because init receives this field as its
	 * context.
	 */
	public Activity contex;
	/**
	 * Holds 0 until the SDK reports a result, 1 after code 100 (init success) and 2 after code 101
	 * (init failure). It is static, so the value belongs to the class and not to one activity
	 * instance.
	 */
	private static int initedState = 0;
	
	public MainActivity() {
				
	}
		
	public void initSDK(){
		
        Log.d("xyh", "initSDK: ");
		NBSDKApplicationMethods.IS_OPEN_NBLOG = true;
		// This single callback receives every SDK result, including init, login, bind check, pay,
		// logout and share. Codes with no case fall to default and are ignored.
		NBSDK.getInstance().init(contex,new NBResult() {
				
			@Override
			public void onResult(int nbResultCode, Map<String, String> result) {
					
				switch (nbResultCode) {
				case 100: // 初始化成功
					showLog("初始化成功：pfid=" + result.get("pfid"));
					// The pfid value from the result map is forwarded as the message argument. If
					// the key is absent, get returns null and the toString call in callUnity
					// throws.
					callUnity("OnInitSuccess", result.get("pfid"));
					MainActivity.initedState = 1;
					break;
				case 101: // 初始化失败
					showLog("初始化失败");
					MainActivity.initedState = 2;
					callUnity("OnInitFailed", "");
					break;
				case 200: // 登录成功
					showLog("登录成功:" + result.toString());
					// The uid and token fields keep the latest login. Unity receives JSON such as
					// {"uid":"u1","username":"","token":"t1"}.
					uid = result.get("pfUid");
					token = result.get("pfToken");
					try{
						JSONObject param = new JSONObject();
						param.put("uid", uid);
						param.put("username", "");
						param.put("token", token);
						callUnity("OnLoginSuccess", param);											
					}catch(JSONException e){
						// If building the JSON fails, Unity gets no login message, but the bind
						// check below still runs.
						e.printStackTrace();
					}				
					// 登录成功后，调用绑定手机号码检测
					NBSDK.getInstance().bindMobileCheck(uid,result.get("pfToken"));
					break;
				case 201: // 登录失败或取消
					showLog("登录失败");
					callUnity("OnLoginFailed", "");
					break;
				case 300: // 支付成功
					showLog("支付成功：" + result.toString());
					// Unity receives the map's toString text, for example "{a=1, b=2}", which is
					// not JSON.
					callUnity("OnPaySuccess", result.toString());
					break;
				case 301: // 支付失败或取消
					showLog("支付失败:" + result.toString());
					callUnity("OnPayFailed", result.toString());
					break;
				case 500: // 退出游戏
					showLog("退出游戏");
					break;
				case 307: // SDK手机绑定成功
					showLog("手机绑定成功");
					break;
				case 402: // 手机绑定成功(SDK无界面版)
					showLog("手机绑定成功(SDK无界面版)" + "code/msg:"
							+ result.get("code") + "/" + result.get("msg"));
					break;
				case 403: // 手机绑定失败(SDK无界面版)
					showLog("手机绑定失败(SDK无界面版):" + "code/msg:"
							+ result.get("code") + "/" + result.get("msg"));
					break;
				case 404: // 手机获取验证码失败(SDK无界面版)
					showLog("手机获取验证码失败(SDK无界面版):" + "code/msg:"
							+ result.get("code") + "/" + result.get("msg"));
					break;
				case 405: // 手机获取验证码成功(SDK无界面版)
					showLog("手机获取验证码成功(SDK无界面版)" + "code/msg:"
							+ result.get("code") + "/" + result.get("msg"));
					break;
				case 406: // 账号是否绑定检查
					showLog("账号是否绑定检查成功" + "code/msg/data/is_bind_mobile:"
							+ result.get("code") + "/" + result.get("msg") + "/"
							+ result.get("data") + "/"
							+ result.get("is_bind_mobile"));
					break;
				case 407: // 账号是否绑定检查
					showLog("账号是否绑定检查失败" + "code/msg/data/is_bind_mobile:"
							+ result.get("code") + "/" + result.get("msg") + "/"
							+ result.get("data") + "/"
							+ result.get("is_bind_mobile"));
					break;
				case 400: // 注销成功
					showLog("注销成功");
					callUnity("OnLogoutSuccess", "");
					break;
				case 401: // 注销失败
					showLog("注销失败");
					break;
				case 420: // 分享成功回调
					showLog("分享成功:plat=" + result.get("plat"));
					break;
				case 421: // 分享取消
					showLog("分享取消");
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Returns the current init state so Unity can poll it: 0 means pending, 1 means ready, 2 means
	 * failed.
	 */
	public int GetInitS()
	{
		return MainActivity.initedState;
	}
	
	public void login(){
		// The SDK login is posted to the UI thread. In contrast, logout, switchAccount and exit
		// call the SDK directly on the caller's thread.
		this.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	NBSDK.getInstance().login();
            }
        });

	}
	
	public void logout(){
		NBSDK.getInstance().logout();
	}
	
	/**
	 * 封装所需对象
	 */
	private Map<String, String> outMap(String params){
		// getString throws when a key is missing. Any fields put before the missing one stay in
		// info. Both paths return the same info map. cpUid is filled with roleId.
		try {
			JSONObject jsonObject = new JSONObject(params);
			info.put("serverId",jsonObject.getString("serverId"));
	    	info.put("serverName",jsonObject.getString("serverName"));
	    	info.put("roleId",jsonObject.getString("roleId"));
	    	info.put("roleName",jsonObject.getString("roleName"));
	    	info.put("roleLevel",jsonObject.getString("roleLevel"));
	    	info.put("roleCreateTime",jsonObject.getString("roleCreateTime"));
	    	info.put("cpUid", jsonObject.getString("roleId"));
	    	return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return info;
	}
	
    private Map<String, String> checkString(Map<String, String> map, String key, String value)
    {
    	// Only a non-null value is stored, and the same map is returned so calls can be chained.
    	if (value != null)
    	{
    		map.put(key, value);
    	}
    	return map;
    }
    
	/**
	 * 提交区服和角色信息
	 * params	JSONObject格式对象的字符串，包含serverId，serverName，roleId，
	 * 	roleName，roleLevel，roleCreateTime
	 */
	public void enterGame(String params){
		outMap(params);
    	// info is submitted whether or not the parse above succeeded.
    	NBSDK.getInstance().submitServerAndRole(info);
    	
		showLog("进入游戏"+info);
	}
	
	/**
	 * 提交区服和角色信息
	 * params	JSONObject格式对象的字符串，包含serverId，serverName，roleId，
	 * 	roleName，roleLevel，roleCreateTime
	 */
	public void creatRole(final String params){
		
		showLog("创角"+params);
		outMap(params);
    	NBSDK.getInstance().submitServerAndRole(info);
	}
	
	/**
	 * 提交区服和角色信息
	 * params	JSONObject格式对象的字符串，包含serverId，serverName，roleId，
	 * 	roleName，roleLevel，roleCreateTime
	 */
	public void updateRoleLevel(String params){
		
		showLog("更新等级"+params);
		outMap(params);
    	NBSDK.getInstance().submitServerAndRole(info);

	}
	
	
	/**
	 * 支付接口
	 * @param params	需要支付游戏数据的JSON，包含cpOrderId，goodsId，goodsName，
	 * goodsDesc，orderAmount，unitName，goodsNum，cpExtra
	 */
	public void pay(String params){
		// A new NBPayInfo is created on each call, and the field is replaced even if parsing later
		// fails.
		payInfo = new NBPayInfo();
		try{
			JSONObject js = new JSONObject(params);
			payInfo.setCpOrderId(js.getString("cpOrderId"));
			payInfo.setGoodsId(js.getString("goodsId"));
			payInfo.setGoodsName(js.getString("goodsName"));
			payInfo.setGoodsDesc(js.getString("goodsDesc"));
			// orderAmount is parsed as a float and rounded to the nearest integer, so "6.5"
			// becomes 7 and "6.49" becomes 6. A NumberFormatException from this line or from
			// goodsNum is not caught by the JSONException handler and propagates to the caller.
			payInfo.setOrderAmount(Math.round(Float.parseFloat(js.getString("orderAmount"))));// 金额四舍五入为整数
			payInfo.setUnitName(js.getString("unitName"));
			payInfo.setGoodsNum(Integer.parseInt(js.getString("goodsNum")));
			payInfo.setCpExtra(js.getString("cpExtra"));
			showLog("sdk支付信息" + js);
			// Copying to a final local pins this order for the Runnable, even if a later pay call
			// replaces payInfo before the UI thread runs.
			final NBPayInfo order = payInfo;
			this.runOnUiThread(new Runnable()
	        {
	            public void run()
	            {
	            	NBSDK.getInstance().pay(order);
	            }
	        });
		}catch(JSONException e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 切换账号
	 */
	public void switchAccount(){
		NBSDK.getInstance().switchAccount();
	}
	
	/**
	 * 退出游戏
	 */
	public void exit() {
		NBSDK.getInstance().exit();
	}
	
	private void showLog(String msg) {
		Log.d("XYH", msg);
	}
	
	private void callUnity(String name, Object param) {
		// The message goes to the Unity GameObject "SDKMgr", calling the named method with
		// param.toString(). A JSONObject therefore arrives as JSON text, and a null param throws.
		UnityPlayer.UnitySendMessage("SDKMgr", name, param.toString());
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Set before initSDK, which passes contex to the SDK's init.
	        this.contex = this;
	        initSDK();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		NBSDK.getInstance().onStart();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		NBSDK.getInstance().onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
		NBSDK.getInstance().onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		NBSDK.getInstance().onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		NBSDK.getInstance().onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		NBSDK.getInstance().onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
		// The SDK is told about finish only after the superclass call has run.
		NBSDK.getInstance().finish();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new Intent is handed to the SDK as delivered.
		NBSDK.getInstance().onNewIntent(intent);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		NBSDK.getInstance().onAttachedToWindow();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes reach the SDK unchanged after the superclass has handled them.
		NBSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		NBSDK.getInstance().onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		NBSDK.getInstance().onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The SDK writes into the same Bundle after the superclass has saved its state.
		NBSDK.getInstance().onSaveInstanceState(outState);
	}
}
