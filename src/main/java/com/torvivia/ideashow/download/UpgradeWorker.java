/*
 * Polls UpgradeManager about twice a second for the first waiting task, runs it on the shared
 * downloader while blocking this thread, writes the outcome back into the matching list entry, and
 * opens the package installer when the download completed. It works on its own UpgradeState copy,
 * so execute never changes list entries directly.
 */
package com.torvivia.ideashow.download;

import android.content.Intent;
import android.net.Uri;

import com.torvivia.ideashow.util.NotificationHelper;

/**
 * 升级下载的工作线程
 * 循环取出等待中的任务执行下载，更新任务列表中的状态，下载完成后启动安装
 */
final class UpgradeWorker implements Runnable {
	final UpgradeManager manager;
    
	UpgradeWorker(UpgradeManager manager) {
	  this.manager = manager;
	}

	@Override
	public final void run() {
		UpgradeState state  = new UpgradeState();

		while (!manager.stopped) {
			try {	
			    //  Try to find a pending task
			    UpgradeState task = manager.findPendingTask();
			    if (task != null) {

				    //  复制任务信息
			        DownloadInfo.copyFrom(state, task);
			        state.downloadId = task.downloadId;

			        manager.upgrader.setApkName(state.name);
			        manager.upgrader.setDownloadId(state.downloadId);
			        //  开始下载
			        int result = manager.upgrader.execute(state);

			        // Mapping: 0 becomes complete, -1 (paused or cancelled) becomes paused (3),
			        // and anything else becomes failed; none of them is waiting (2), so
			        // findPendingTask skips the task until addTask re-queues a failed one.
			        if (result == 0)
					    state.state = 0;
			        else if (result == -1)
					    state.state = 3;
			        else
					    state.state = -1;
			
			        synchronized (manager.tasks) {
			    	    // If addTask replaced the list during the download, no entry matches and
			    	    // the outcome is dropped.
			    	    for (int index = 0; index < manager.tasks.size(); ++ index) {
			    		    //  Search the task in the container
			    		    if (((UpgradeState)manager.tasks.get(index)).name.equals(state.name)) {
			    			    ((UpgradeState)manager.tasks.get(index)).state = state.state;
			    			    ((UpgradeState)manager.tasks.get(index)).totalSize = state.totalSize;
			    			    ((UpgradeState)manager.tasks.get(index)).downloadedSize = state.downloadedSize;
			    			    break;
			    		    }
			    	    }
			        }
			    
			        if (state.state == 0) {  //  升级安装
			    	    try{
			    		    NotificationHelper.cancelNotification();
			    		    Uri uri = manager.upgrader.getApkUri();
			    		    if(uri != null){		    			
		    			        Intent intent = new Intent(Intent.ACTION_VIEW);
		    			        intent.setDataAndType(uri, "application/vnd.android.package-archive");
		    			        // startActivity from a non-Activity Context requires NEW_TASK, and
		    			        // the manager's Context is not known to be an Activity.
		    			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			        manager.context.startActivity(intent);		    			    
			    		    }
			    	    }catch(Exception e){
			    		
			    	    }
				    }
			    }
			    
			} catch (Exception e) {
				
			}

			try {
				Thread.sleep(514);
			} catch (Exception e) {
				// 
			}
		}
	}
}
