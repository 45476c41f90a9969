/*
 * Runs each task in order on the calling thread and reports progress as 100 points per task. It
 * stops after the first task that reports an error or throws, and keeps that error.
 */
package norrirex.shoppinglist;

import java.util.List;

/**
 * Runs a list of tasks one after the other.
 */
public class SequentialTask implements Task{

	List tasks;
	List taskLabels;
	int completedCount = 0;
	Task currentTask = null;
	String currentLabel = null;
	boolean finished;
	Exception error = null;

	public SequentialTask(List tasks, List labels){
		this.tasks = tasks;
		this.taskLabels = labels;
	}
	
	public int getProgress() {
		if(currentTask != null && completedCount < tasks.size()){
			// For example, with 3 tasks, 1 completed and the current task at 30 of 60, progress is
			// 100 + 50 = 150 of 300. The current task's getTotal must not be 0.
			return completedCount * 100 + (currentTask.getProgress() * 100) / currentTask.getTotal();
		}else{
			return completedCount*100;
		}
	}
	
	public int getTotal() {
		return tasks.size()*100;
	}
	
	public String getMessage() {	
		if(currentTask != null){
			String subTaskMessage = currentTask.getMessage();
			if(currentLabel != null){
				if(subTaskMessage != null)
					return currentLabel + " : " + subTaskMessage;
				else 
					return currentLabel;
			}else{
				return subTaskMessage;
			}
		} else {
			return null;
		}
	}
	
	public void cancel() {
		// cancellation is not supported
	}
	
	public boolean isDone() {
		return finished;
	}
	
	public boolean hasError() {
		return error != null;
	}
	
	public Exception getError() {
		return error;
	}

	public void run(){
		error = null;
		finished = false;
		completedCount = 0;
		// The labels list must be at least as long as the tasks list.
		for(int i=0;i<tasks.size();i++){
			try{
				if(finished) return;
				currentTask = (Task)tasks.get(i);
				currentLabel = (String)taskLabels.get(i);
				currentTask.run();
				// A reported error sets finished, so the next pass returns early. The failing task
				// is still counted as completed.
				if(currentTask.hasError()){
					error = currentTask.getError();
					finished = true;					
				}
				completedCount++;
			}catch(Exception e){
				e.printStackTrace();
				error = e;
				// A thrown exception stops the run without counting that task.
				break;
			}
		}
		finished = true;
	}

}
