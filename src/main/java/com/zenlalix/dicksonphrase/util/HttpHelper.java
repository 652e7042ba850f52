/*
 * Provides two blocking HTTP helpers on the Apache HttpClient. Each call creates a fresh
 * DefaultHttpClient and reports failure through the returned string instead of throwing an
 * exception.
 */
package com.zenlalix.dicksonphrase.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class HttpHelper {

	public final static String fetchContent(String urlString) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(urlString);
		HttpResponse response; 
		StringBuilder sb = new StringBuilder();
		try {
			response =  httpClient.execute(httpGet);   
			// The body is decoded as UTF-8 whatever charset the server declares.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), Charset.forName("UTF-8")));  
			String line = reader.readLine();  
			
			while(line != null) {  
				// readLine drops line terminators, so lines are joined with nothing between them:
				// "a\nb" comes back as "ab".
				sb.append(line);  
				line = reader.readLine();
			}
			reader.close();
		} catch (Exception e) {
			Log.e("get", e.toString());
		}

		// After an exception, whatever was read before it is returned, so an empty or partial
		// string can mean failure. The status code is not checked here.
		return sb.toString();
	}
	
	
	public final static String postForm(String urlString, String sendStr) {
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();

		HttpPost post = new HttpPost(urlString);
		try {
			post.setEntity(new StringEntity(sendStr,  
				    "UTF-8"));
			HttpResponse response = httpClient.execute(post);  
			// Any status other than 200 leaves result as the empty string.
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
				result = EntityUtils.toString(response.getEntity());  
			} 
		} catch (ConnectTimeoutException e) {
			// A ConnectTimeoutException gives "503,", which callers can tell apart from other failures, which
			// return "".
			result = "503,";
		} catch (Exception e) {
			Log.e("sendPostData2Internet", e.toString());
		}

		return result;
	}
}
