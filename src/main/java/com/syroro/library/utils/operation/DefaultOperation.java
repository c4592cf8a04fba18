/*
 * Runs a subclass's doInBackground work as a Runnable, usually on a worker thread, and delivers
 * the result to a callback through a Handler. The Handler is created along with the operation, so
 * the finish callback runs on the thread that built it, and that thread needs a Looper. The
 * callback and the parameter are held weakly; if either is collected, the calls that need it are
 * skipped. Cancelling interrupts the worker and makes the handler drop the pending result.
 */
package com.syroro.library.utils.operation;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

//component DefaultOperation
public abstract class DefaultOperation implements Runnable {
	
	private Thread m_CurrentThread;
	private WeakReference<Object> weakParam;
	private WeakReference<DefaultOperationCallback> weakCallback;
	private int tag;
	private boolean isCancelled;
	
	public DefaultOperation(DefaultOperationCallback cb){
		setCallback(cb);
	}
	/**
	 * @param cb
	 */
	public void setCallback(DefaultOperationCallback cb){
		weakCallback = new WeakReference<DefaultOperationCallback>(cb);
	}
	/**
	 * @return 返回标记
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
	 * @return 获取用户参数
	 */
	public Object getParam(){
		return weakParam == null ? null : weakParam.get();
	}
	/**
	 * @param param
	 */
	public void setParam(Object param){
		weakParam = new WeakReference<Object>(param);
	}
	
	/**
	 * @return 执行过程
	 */
	abstract public Object doInBackground(DefaultOperation operation);

	public void run() {
		m_CurrentThread = Thread.currentThread();
		 try {
			boolean isStart = onStart();
			if(isStart){
				Object param = doInBackground(this);
				onFinish(param);
			}
		} catch (Exception e) {
			// A failure still reaches the callback, with a null result.
			onFinish(null);
		}
	}
	
	private boolean onStart(){
		// With no live callback, or one whose onStartEnable returns false, the work proceeds;
		// otherwise the callback's onStart decides, and returning false skips both the work and
		// onFinish.
		return isCallback() && weakCallback.get().onStartEnable() ? weakCallback.get().onStart(this) : true;
	}
	
	private void onFinish(Object param){
		Message msg = handler.obtainMessage();
		msg.obj = param;
		handler.sendMessage(msg);
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This check runs on the handler thread, so a cancel made after the worker posted its
			// result still suppresses onFinish.
			if(!isCancelled){
				Object param = msg.obj;
				 if(isCallback()) 
					 weakCallback.get().onFinish(DefaultOperation.this, param);
			}
		};
	};
	
	private boolean isCallback(){
		 return weakCallback != null && weakCallback.get() != null;
	}
	/**
	 * 取消操作
	 */
	public void cancelOperation() {
	if(m_CurrentThread !=null)
		m_CurrentThread.interrupt();
	isCancelled=true;
	}
	
	/**
	 * @description DefaultOperation 回调
	 */
	public interface DefaultOperationCallback{
		boolean onStartEnable();
		boolean onStart(DefaultOperation operation);
		void onFinish(DefaultOperation operation,Object obj);
	} 
}
