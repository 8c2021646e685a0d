/*
 * Starts a card registration or edit when the mouse event fires. It builds a RegisterTask that
 * reads the form under root and hooks a RegisterTaskListener to the task's value. It queues a
 * progress overlay on the FX thread that closes on success, failure or cancellation, then runs the
 * task on a daemon thread.
 */
package com.galraren.dynamic.card.production.ui.checkip;

import com.galraren.dynamic.card.ui.uitool.ui.application.AbstractNavigation;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public class RegisterEvent implements EventHandler<MouseEvent> {


	private Stage stage;
	private Parent root;
	private String oldOrderID = "";
	private Stage popupStage;
	private AbstractNavigation cardManagement;

	public RegisterEvent(){
		
	}
	
	/**
	 * Trailing arguments are positional: first the order ID, then the popup stage, then the
	 * navigation. A count other than 1 to 3 leaves all three at their defaults, and an argument of
	 * the wrong type fails its cast.
	 */
	public RegisterEvent(Parent root, Stage stage,Object... oldOrderIDs ) {
		this.root = root;
		this.stage = stage;
		if(oldOrderIDs!=null&& oldOrderIDs.length==1){
			this.oldOrderID = String.valueOf(oldOrderIDs[0]);
		}
		if(oldOrderIDs!=null&&oldOrderIDs.length==2){
			this.oldOrderID = String.valueOf(oldOrderIDs[0]);
			this.popupStage=(Stage)oldOrderIDs[1];
		}
		if(oldOrderIDs!=null&&oldOrderIDs.length==3){
			this.oldOrderID = String.valueOf(oldOrderIDs[0]);
			this.popupStage=(Stage)oldOrderIDs[1];
			this.cardManagement=(AbstractNavigation)oldOrderIDs[2];
		}
		
	}

	@Override
	public void handle(MouseEvent event) {
		final RegisterTask registerTask = new RegisterTask(root, oldOrderID);

		final RegisterTaskListener registerTaskListener=new RegisterTaskListener(registerTask,popupStage,cardManagement);
		
		// The listener is registered before the thread starts, so the task cannot set its result
		// before anyone is listening.
		registerTask.valueProperty().addListener(registerTaskListener);
	
	
		// The task posts its state changes with Platform.runLater only after the thread starts, so
		// this runnable, queued first, installs the handlers before any of them can fire.
		Platform.runLater(new Runnable() {
			@Override
			public void run() { 
				final RegisterProgress registerProgress =new RegisterProgress(stage);
				registerProgress.show();

				registerTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
					@Override
					public void handle(WorkerStateEvent event) {
						registerProgress.getStage().close();
					}
				});
				registerTask.setOnFailed(registerTask.getOnSucceeded());
				registerTask.setOnCancelled(registerTask.getOnSucceeded());
			}
		});

		final Thread inner = new Thread(registerTask);
		inner.setDaemon(true);
		inner.start();

	}
	
}
