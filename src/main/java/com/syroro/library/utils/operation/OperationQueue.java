/*
 * Runs submitted Runnables on an executor, which is an unbounded cached pool by default and a
 * fixed-size pool after setMaxConcurrentOperationCount.
 */
package com.syroro.library.utils.operation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//component DefaultOperation queue manage
public class OperationQueue{
	
	private ExecutorService service;
	private int maxConcurrentNum = -1;
	
	
	public OperationQueue(){
		service = Executors.newCachedThreadPool();
	}
	
	public void setMaxConcurrentOperationCount(int maxConcurrentOperationCount) {
		// The old pool stops taking new work but still finishes the tasks already submitted to it.
		service.shutdown();
		maxConcurrentNum = maxConcurrentOperationCount;
		
		service = Executors.newFixedThreadPool(maxConcurrentOperationCount);
	}
	
	
	public void addOperation(Runnable operation){
		service.submit(operation);
	}
	
	
	public void cancelAllOperations(){
		if(service != null){
			// shutdownNow interrupts running tasks and drops queued ones. A new pool of the same
			// kind is then created, with -1 meaning cached, so the queue stays usable.
			service.shutdownNow();
		}
		if(maxConcurrentNum == -1)
			service = Executors.newCachedThreadPool();
		else service = Executors.newFixedThreadPool(maxConcurrentNum);
	}
	
}
