/*
 * Runs HttpThread tasks on one of two fixed thread pools held in static fields, so every instance
 * shares them; serviceType, which subclasses can set, picks the pool.
 */
package org.alrolor.android.framework.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncService{
	//异步任务池
	private static  ExecutorService generalServicesThreadPool = Executors.newFixedThreadPool(AsyncService.GENERAL_SERVICES_POOL_SIZE);
	private static  ExecutorService imageDownloadThreadPool = Executors.newFixedThreadPool(AsyncService.IMAGE_DOWNLOADS_POOL_SIZE);
	
	private final static int GENERAL_SERVICES_POOL_SIZE=3;
	private final static int IMAGE_DOWNLOADS_POOL_SIZE=2;
	
	protected final static int GENERAL_SERVICE=1;
	protected final static int IMAGE_DOWNLOAD_SERVICE=2;
	protected int serviceType=GENERAL_SERVICE;
	/**
	 * 执行请求
	 */
	public void execute(HttpThread runnable){
		synchronized(this){
			// A serviceType matching neither constant submits nothing.
			if(this.serviceType==GENERAL_SERVICE){
				generalServicesThreadPool.execute(runnable);
			}else if(this.serviceType==IMAGE_DOWNLOAD_SERVICE){
				imageDownloadThreadPool.execute(runnable);
			}
		}
	}
	
}
