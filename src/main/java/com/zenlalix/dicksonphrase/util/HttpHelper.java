package com.zenlalix.dicksonphrase.util;

import a.a.a.b.g;
import a.a.a.c.l;
import a.a.a.f.b.h;
import a.a.a.r;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class HttpHelper {

	/**
	 * Line breaks are dropped when the lines are joined. On any exception the text read so far is
	 * returned, which may be "".
	 */
	public final static String fetchContent(String urlString) {
		g httpClient = new h();
		a.a.a.b.a.d httpGet = new a.a.a.b.a.d(urlString);
		r response; 
		StringBuilder sb = new StringBuilder();
		try {
			response =  httpClient.execute(httpGet);   
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.b().f(), Charset.forName("UTF-8")));  
			String line = reader.readLine();  
			
			while(line != null) {  
				sb.append(line);  
				line = reader.readLine();
			}
			reader.close();
		} catch (Exception e) {
			Log.e("get", e.toString());
		}

		return sb.toString();
	}
	
	
	public final static String postForm(String urlString, String sendStr) {
		String result = "";
		g httpClient = new h();

		a.a.a.b.a.g post = new a.a.a.b.a.g(urlString);
		try {
			post.a(new a.a.a.e.g(sendStr,  
				    "UTF-8"));
			r response = httpClient.execute(post);  
			// Only a 200 status yields the body. Other statuses leave result as "".
			if(response.a().b() == 200) {  
				result = a.a.a.k.d.d(response.b());  
			} 
		} catch (l e) {
			// An l exception gives "503,", which callers can tell apart from other failures, which
			// return "".
			result = "503,";
		} catch (Exception e) {
			Log.e("sendPostData2Internet", e.toString());
		}

		return result;
	}
}
