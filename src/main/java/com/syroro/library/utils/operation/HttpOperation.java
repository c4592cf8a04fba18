/*
 * Performs one HTTP GET or POST with Apache HttpClient inside run(). It buffers the whole response
 * body in memory, can store it at the URL's CacheManager path, and reports progress and completion
 * to a weakly held callback. Callers set the URL, method, parameters and callback before handing
 * the object to a thread or executor. Failures are not thrown but recorded in error. Results go to
 * a Handler bound to the constructing thread, where isSuccess is error == null, and cancelling
 * makes that handler ignore every later message.
 */
package com.syroro.library.utils.operation;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.ContextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

//Http 操作组件
public class HttpOperation implements Runnable {
	
	/**
	 * Both limits are 60 000 ms: one for establishing the connection, the other for waiting on
	 * socket reads.
	 */
	private static final int CONNECT_TIMEOUT = 60 * 1000;
	private static final int SO_TIMEOUT = 60 * 1000;
	/**
	 * The two what codes let the handler tell a finish message from a progress update.
	 */
	private static final int WHAT_FINISH = 1;
	private static final int WHAT_PROGRESS = 2;
	private Thread m_CurrentThread;
	private WeakReference<Object> weakParam;
	private WeakReference<HttpOperationCallback> weakcallback;
	private int tag;
	private String url;
	private HttpRequestMethod method;
	/**
	 * Set by the network check, by either connection method on a null URL, a non-200 status or an
	 * exception, or by run() when an exception escapes. The finish message reads it to choose
	 * isSuccess.
	 */
	private Exception error;
	private boolean isCancelled;
	protected Map urlParams;
	private boolean isCache;
	/**
	 * Content-Length of the response entity, passed as the total to onProgress; HttpEntity reports
	 * a negative value when the length is unknown.
	 */
	private long length;
	/**
	 * @description Http 请求同步方式方法
	 */
	public enum HttpRequestMethod{
		POST,GET
	}
	
	public HttpOperation(){
		urlParams = new HashMap();
		method = HttpRequestMethod.GET;
	}
	/**
	 * 取消操作
	 */
	public void cancelOperation() {
		if(m_CurrentThread !=null) {
			m_CurrentThread.interrupt();
			}
		isCancelled = true;
	}
	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}
	/**
	 * @return 获取用户参数
	 */
	public Object getParam(){
		return isValidParam() ? weakParam.get() : null;
	}
	/**
	 * @param callback
	 */
	public void setCallback(HttpOperationCallback callback){
		weakcallback = new WeakReference<HttpOperationCallback>(callback);
	}
	/**
	 * @param param
	 */
	public void setParam(Object param){
		weakParam = new WeakReference<Object>(param);
	}
	/**
	 * @return TaskOperationTag
	 */
	public int getTag() {
		return tag;
	}
	/**
	 * @param tag
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}
	/**
	 * @return url 地址
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return method 请求方式 有GET 和 POST 两种方式
	 */
	public HttpRequestMethod getMethod() {
		return method;
	}
	/**
	 * @param method
	 */
	public void setMethod(HttpRequestMethod method) {
		this.method = method;
	}
	
	public Map getUrlParams(){
		return urlParams;
	}
	public void setUrlParam(String key,String value) {
		// A null value is stored as an empty string, so both request paths send an empty value for
		// that key. Repeating a key replaces its earlier value.
		if(value == null)
			urlParams.put(key, "");
		else
			urlParams.put(key, value);
	}
	public Exception getError(){
		return error;
	}
	/**
	 * @return 根据URL地址获得的文件本地缓存路径
	 */
	public String getCachePath(){
		 return url == null ? null : CacheManager.get().getHttpCachePath(url);
	}
	private boolean isValidCallback(){
		return weakcallback != null && weakcallback.get() != null;
	}
	private boolean isValidParam(){
		return weakParam != null && weakParam.get() != null;
	}
	public void run() {
		m_CurrentThread = Thread.currentThread();
		try {
			boolean isStart = onStart();
			if(isStart){
				Object obj = onExecute();
				onFinish(obj);
			}
		} catch (Exception e) {
			error = e;
			onFinish(null);
		}
	}
	
	private boolean onStart(){
		 // Without a live callback, or when its onStartEnable returns false, the request runs.
		 // Otherwise the callback's onStart decides, and returning false means no finish message
		 // is sent.
		 return isValidCallback() && weakcallback.get().onStartEnable(this) ? weakcallback.get().onStart(this) : true;
	}
	
	private Object onExecute(){
		 // With no network no request is made: error is set and null is returned, which the
		 // handler reports as a failure.
		 if(!AvqUtils.context.isNetworkConnectionAvailable(ContextUtils.getInstance().getApplicationContext())){
			  error = new Exception("网络未连接");
			  return null;
			  }
		return (getMethod() == HttpRequestMethod.POST) ? startPostSynConnection() : startGetSynConnection();
	}
	
	
	private void onFinish(Object obj){
		AvqUtils.handler.send_message(handler, obj, WHAT_FINISH);
	}
	
	@SuppressWarnings("deprecation")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(!isCancelled)switch (msg.what) {
			case WHAT_FINISH:
				byte[] data = (byte[]) msg.obj;
				if(isValidCallback()){
		if(error==null) {
						weakcallback.get().onFinish(HttpOperation.this,true,data,error);
					}
					else {
						weakcallback.get().onFinish(HttpOperation.this,false, data,error);

					}
				}
				break;
				case WHAT_PROGRESS:
					// The worker sends the cumulative byte count as a String, so it is parsed back
					// here.
					long bytecount = Long.parseLong(msg.obj.toString());
					if(isValidCallback())weakcallback.get().onProgress(HttpOperation.this, bytecount, length);
					break;
			default:
				break;
			}
		};
	};
	private Object startPostSynConnection() {
		if (url == null) {
			error = new Exception("url is null");
			return null;
		}
		// urlParams is protected and may be replaced by a subclass, so a null map is swapped for
		// an empty one.
		if (getUrlParams() == null)urlParams = new HashMap();
		String tempUrl = url;
		try {
			HttpPost request = new HttpPost(tempUrl);
			List<NameValuePair> tempparams = new ArrayList<NameValuePair>();
			Iterator iter = getUrlParams().keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next().toString();
				String value = (String) getUrlParams().get(key);
				tempparams.add(new BasicNameValuePair(key, value));
			}
			// The parameters become a form-encoded UTF-8 body in the map's iteration order, e.g.
			// {a: "1", b: "x y"} gives a=1&b=x+y.
			request.setEntity(new UrlEncodedFormEntity(tempparams, "UTF-8"));
			HttpClient client = new DefaultHttpClient();
			HttpParams httpParameters = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);  
			HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT); 
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				error = new Exception("HTTP" + status);
				return null;
			}
			InputStream is = response.getEntity().getContent();
			this.length = response.getEntity().getContentLength();
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads 1 KB at a time until read returns -1 or 0. After each chunk the running total
			// goes out as progress, so a 3000-byte body read in full chunks reports 1024, 2048 and
			// 3000.
			while (true) {
				int l = is.read(buffer);
				if (l <= 0) {
					break;
				}
				baos.write(buffer, 0, l);
				baos.flush();
				AvqUtils.handler.send_message(handler, String.valueOf(baos.size()), WHAT_PROGRESS);
				
			}
			is.close();
			baos.close();
			// The cache file is written before the bytes are returned, so it exists by the time
			// the finish message is posted.
			if (isCache) {
				AvqUtils.file.writeToFile(getCachePath(), baos.toByteArray());
			}
			return baos.toByteArray();
		} catch (Exception e) {
			// An exception without a message is reported with a connection-timeout message
			// instead; any other exception is kept as it is.
			if (e != null && e.getMessage() == null)
				error = new Exception("连接超时");
			else {
				error = e;
			}
			return null;
		}

	}
	private Object startGetSynConnection() {
		if(url== null) {
			error= new Exception("url is null");
			return null;
		}
		if(getUrlParams()==null)urlParams = new HashMap();
		String tempUrl = url;
		// Always true here, since onExecute calls this only for GET, so parameters are appended
		// to the URL.
		if(method==HttpRequestMethod.GET){
			tempUrl = getEncodedUrl(); 
		}
		try {
		HttpGet request = new HttpGet(tempUrl);
		HttpClient client = new DefaultHttpClient();
		HttpParams httpParameters = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);  
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT); 
		HttpResponse response = client.execute(request);
		// As in the POST path, any status other than 200 is a failure.
		int status = response.getStatusLine().getStatusCode();
		if (status != HttpStatus.SC_OK) {
			error = new Exception("HTTP" + status);
			return null;
		}
		InputStream is = response.getEntity().getContent();
		this.length = response.getEntity().getContentLength();
		// Same loop as the POST path but with 32 KB reads, so a large body produces fewer progress
		// messages.
		byte[] buffer  = new byte[32*1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while(true) {
			  int l = is.read(buffer);
			  if(l<=0) {
				     break;			  
			}
			  baos.write(buffer,0,l);
			  baos.flush();
			  AvqUtils.handler.send_message(handler, String.valueOf(baos.size()), WHAT_PROGRESS);
		   }
		  is.close();
		  baos.close();
		  if(isCache) {
		  AvqUtils.file.writeToFile(getCachePath(), baos.toByteArray());
		  } 
		  return baos.toByteArray();   
		} catch(Exception e) {
			if(e!=null&&e.getMessage() == null)
				error = new Exception("连接超时");
			else error= e;
			return null;
		}
	}
	private String getEncodedUrl() {
		if(getUrlParams()!=null) {
		Set<String> set = getUrlParams().keySet();
		Iterator<String> iter = set.iterator();
		String body = "";
		int i = 0;
		while(iter.hasNext()) {
			String key = iter.next();

			// Each key and value is encoded on its own, so = and & still separate the pairs.
			String pair = Uri.encode(key)+"="+Uri.encode(String.valueOf(getUrlParams().get(key)));
			if(i== 0) {				
				body = pair;
				i=1;
			}else {
				body = body +"&"+pair;
			}
		}
		if(body.length()==0) {
			return url;
		}
		return url +"?"+ body;
		}
		
		return url;
		}
	/**
	 * @description HttpOperation 回调
	 */
	public interface HttpOperationCallback{
		boolean onStartEnable(HttpOperation op);
		boolean onStart(HttpOperation op);
		/**
		 * isSuccess is true only when error is null; onProgress receives the cumulative bytes read
		 * and the Content-Length total.
		 */
		void onFinish(HttpOperation op,boolean isSuccess,byte[] result,Exception error);
		void onProgress(HttpOperation op,long bytesRead,long length) ;
	}
}
