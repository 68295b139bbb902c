/*
 * Holds the upgrade task list shared with an UpgradeWorker thread that the constructor starts at
 * once, and the single UpgradeDownloader both use. addTask keeps at most one task in the list: a
 * new name cancels and clears whatever is there first. Every access to tasks, here and in the
 * worker, is synchronized on the list itself.
 */
package com.torvivia.ideashow.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级任务的管理，由工作线程依次执行等待中的任务
 * 添加新的升级任务时会中断已有任务并删除其文件
 */
public final class UpgradeManager {
	//  升级任务列表
	List tasks = null;

	//  执行升级下载
	UpgradeDownloader upgrader = null;
	
	//  当前的环境
	Context context = null;
	
	//  是否停止
	boolean stopped = false;
	
	public UpgradeManager(Context context) {
		this.context = context;

		tasks = new ArrayList();

		upgrader = new UpgradeDownloader(context);
		
		//  开启下载工作线程
		new Thread(new UpgradeWorker(this)).start();		
	}
	
	final UpgradeState findPendingTask() {
		UpgradeState task = null;
		
		synchronized (tasks) {
			int i = 0;
			while (i < tasks.size()) {
				//  找到第一个等待中的任务
				if (((UpgradeState)tasks.get(i)).state == 2) {
					task = (UpgradeState)tasks.get(i);
					break;
				}
				++ i;
			}
		}
		return task;
	}
	
	/**
	 * 停止工作线程并中断当前下载
	 */
	public final void stop() {
		// cancel only asks the running download to pause; the worker sees stopped after execute
		// returns and its sleep ends.
		stopped = true;
		upgrader.cancel();
	}
	
	/**
	 * 新增升级任务到任务列表中
	 * 
	 * @param task			升级任务
	 */
	public final void addTask(UpgradeState task) {
		try {
		    boolean found = false;

		    synchronized(tasks) {
		        //  查找任务列表中是否已有同一任务
		        for (int i = 0; i < tasks.size(); ++ i) {
		        	if (((UpgradeState)(tasks.get(i))).name.equals(task.name)) {
		        		found = true;
		        		//  任务已经失败时，恢复为等待状态
		        		if (((UpgradeState)(tasks.get(i))).state == -1)
		        			((UpgradeState)(tasks.get(i))).state = 2;
		        		break;
		        	}
		        }
		    
		        if (!found) {
		            synchronized(tasks){
		                //  中断已有任务并删除其文件
		        	    for (int i = 0; i < tasks.size(); ++ i) {
		        		    String taskName = ((UpgradeState)tasks.get(i)).name;
            		        // cancelByName stops only a download whose name matches the
            		        // downloader's current apkName, and cleanup deletes the files for that
            		        // current name, not for each listed task.
            		        upgrader.cancelByName(taskName);
            		        upgrader.cleanup();
		        	    }
		        	    //  清除任务列表
		        	    tasks.clear();		        	
		            }
		        
    		        //  设为等待状态并加入任务列表
    		        task.state = 2;		    	
    		        tasks.add(task);		    
		        }
		    }
		} catch (Exception e) {
		}
	    
	}
}
