/*
 * Fetches a URL over HTTP and wraps the response in TestData. getResponse downloads the body as
 * UTF-8 text, and getUpdateData keeps that raw text and, when it parses as JSON holding a
 * data.bundleUpdate object, converts that object to BundleUpdateData.
 */
package com.taobao.update.test;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.update.bundle.BundleUpdateData;
import com.taobao.update.utils.UpdateUtils;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateTestHelper {


	public TestData getUpdateData(String httpUrl){
		String rawString = getResponse(httpUrl);
		// Both the empty string from a non-200 status and the null from an exception give a null
		// result, so callers get null whenever no body came back.
		TestData testData = TextUtils.isEmpty(rawString) ? null :new TestData();
		if(testData != null){
			testData.newUpdateJson = rawString;
			// Parse failures are swallowed, leaving bundleUpdateData null while newUpdateJson
			// still holds the raw text.
			try{
				JSONObject jsonObject = JSON.parseObject(rawString);
				if(jsonObject.getJSONObject("data") != null && jsonObject.getJSONObject("data").getJSONObject("bundleUpdate") != null){
					JSONObject updateData = jsonObject.getJSONObject("data").getJSONObject("bundleUpdate");
					testData.bundleUpdateData = UpdateUtils.toJavaObject(updateData, BundleUpdateData.class);
				}

			}catch(Throwable e){

			}
		}
		return testData;

	}

	private String getResponse(String httpUrl){
		HttpURLConnection urlConn = null;
		try {
			URL url = new URL(httpUrl);
			urlConn = (HttpURLConnection)url.openConnection();  
			// Only the connect step has a 5000 ms limit; no read timeout is set.
			urlConn.setConnectTimeout(5000);
			urlConn.connect();
			String res = "";
			if(urlConn.getResponseCode() == 200){
				ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
				byte data[] = new byte[1024];  
				int count = -1;  
				while ((count = urlConn.getInputStream().read(data)) != -1) {  
					outPutStream.write(data, 0, count);  
				}
				byte[] resultData = outPutStream.toByteArray();
				res = new String(resultData, "UTF-8");
				return res;
			}else{
				return "";
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}finally{
			if(urlConn != null){
				urlConn.disconnect();
			}
		}
	}
}
