/*
 * Server side of the upgrade binder; each incoming call becomes a task added to the owning
 * service's upgrade manager.
 */
package com.torvivia.ideashow.service;

import com.torvivia.ideashow.download.UpgradeState;

final class UpgradeBinder extends UpgradeStub {

	final UpgradeService service;

	UpgradeBinder(UpgradeService service) {
		this.service = service;
	}
	
	@Override
	public final void upgrade(String taskName, int downloadId) {
		UpgradeState task = new UpgradeState();
		// Joins name and id, so "app" with 7 gives "app_7".
		task.name = taskName + "_" + downloadId;
		task.downloadId = downloadId;
		service.upgrader.addTask(task);
	}

}
