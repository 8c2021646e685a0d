/*
 * Reacts on the FX thread when a RegisterTask sets its result, turning the status code into a
 * popup. Each error code gets its own message built from the task's host. 200 and the numeric
 * ranges below 20 count as success. Success may close the edit popup and re-run the navigation's
 * click. It also records a real-time status for the host in StatusMonitorNavigation.indexs through
 * add2Index.
 */
package com.galraren.dynamic.card.production.ui.checkip;

import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.statusmonitor.StatusMonitorNavigation;
import com.galraren.dynamic.card.ui.uitool.ui.application.AbstractNavigation;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.stage.Stage;

public class RegisterTaskListener implements ChangeListener<Double> {


	private RegisterTask task;
	private Stage popupStage;
	private AbstractNavigation cardManagement;

	public RegisterTaskListener(RegisterTask task,Stage stage,AbstractNavigation cardManagement) {
		this.task = task;
		this.popupStage=stage;
		this.cardManagement=cardManagement;
	}
	
	public RegisterTaskListener() {
		
	}
	
	public RegisterTask getTask(){
		return task;
	}

	
	@Override
	public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double newValue) {
		// Reads the observable rather than newValue; both hold the same new result.
		Double status=observable.getValue();
		Host host=task.host();
		// Unboxing compares by value. The exact codes are tested before the range branches, so 101
		// gets its own message rather than the one for 20 or more.
		if (status == 101.0) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error, "格式错误",new StringBuilder().append("[").append(host.getIp()).append("]格式不符合规范 !").toString());
		} else if (status == 102.0) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error, "格式错误", new StringBuilder().append("端口 [").append(host.getPort()).append("] 超过范围 [0,65535]!").toString());
		} else if (status == 103.0) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error, "格式错误", new StringBuilder().append("编号 [").append(host.getOrder()).append("] 范围 [1,100]!").toString());
		}else if (status == 104.0) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error, "格式错误","名称不能为空 !");
		} else if (status == 105.0) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error, "格式错误",new StringBuilder().append("编号 ").append(" [").append(host.getOrder()).append("] 不能重复 !").toString());
		} else if (status == 106.0) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error, "格式错误","非GPRS模式 IP地址不可重复!");
		} else if (status == 107.0) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error, "格式错误", new StringBuilder().append("卡名 : [").append(host.getName()).append("] 已经重复 !").toString());
		}else if (status == 108.0) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error, "删除失败","没有找到对应的OrderID !");
		}else if (status == 1000.0) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error, "失败", new StringBuilder().append("[").append(host.getName()).append("] 已经被分区，请清空分区后再删除 ! ").toString());
		}else if (status == 1001.0) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error, "失败", new StringBuilder().append("[").append(host.getName()).append("] 已经被绑定，请解绑后编辑 !").toString());
		} else if(status==4000.0){
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error, "失败", " 组群不能为空，请确定组群！");
		}else if (status == 200.0) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.success, "成功", "恭喜您，操作成功");
			// Only an edit started with both a popup stage and a navigation closes the popup and
			// refreshes the view. The three-argument RegisterEvent constructor is what supplies
			// both.
			if (task.isEdit() && popupStage != null &&
			cardManagement != null) {
				popupStage.close();
				cardManagement.click();
			}
			// A 200 result is recorded with real-time status 3.
			add2Index(host, 3);
		}else  if (status<= 5) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.success, "成功", "恭喜您，操作成功");
			if (task.isEdit() && popupStage != null && cardManagement != null) {
				popupStage.close();
				cardManagement.click();
			}
			add2Index(host,  0);
		}  else if (status > 5&& status < 20) {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.warning, "告警", new StringBuilder().append("恭喜，操作成功，但 [").append(host.getName()).append("] 数据可能有延迟 !").toString());
			if (task.isEdit() && popupStage != null && cardManagement != null) {
				popupStage.close();
				cardManagement.click();
			}
			add2Index(host, 1);
		} else if (status >= 20) {
				CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.warning, "失败", new StringBuilder().append("[").append(host.getName()).append("] 数据延迟过高或IP无效，请确认后操作，或者取消激活 !").toString());
		}else {
			CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.warning, "失败", new StringBuilder().append("[").append(host.getName()).append("] 绑定失败,请联系管理员 !!").toString());
		}
	}
	
		/**
		 * Sets the real-time status on the given host. If indexs already contains it, every entry
		 * with the same name gets the new real-time and use status; otherwise offer appends the
		 * host. Membership uses the collection's contains, while the update matches by name only.
		 */
		public void add2Index(Host host, Integer status) {
		host.setRealTimeStatus(status);
		if (StatusMonitorNavigation.indexs.contains(host)) {
			Iterator<Host> ihost = StatusMonitorNavigation.indexs.iterator();
			while (ihost.hasNext()) {
				Host oldhost = ihost.next();
				if (oldhost.getName().equals(host.getName())) {
					oldhost.setRealTimeStatus(host.getRealTimeStatus());
					oldhost.setUseStatus(host.getUseStatus());
				}
			}
		} else {
			StatusMonitorNavigation.indexs.offer(host);
		}
	}

}
