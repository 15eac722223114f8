/*
 * Holds the progress of one running task: its type, a status string with message inserts, start
 * and end times, and either a count-based progress or an indeterminate flag. Completion and the
 * percentage string are both derived from the two progress counts, and toString nests an attached
 * subtask's own description, so a chain of subtasks prints as nested parentheses.
 */
package com.ibm.storage.mdm.dm.coserver.common;

import java.io.Serializable;
import java.util.Date;

/**
* DMTaskStatus contains the status for a single task that is being
* executed.
*/
public class DMTaskStatus implements Serializable {
    
    /**
     * The standard task types.
     */
    
    public static final String TASK_QUERY_CIM_PROGRESS_ENUM_ASSOC = 
        "TASK_QUERY_CIM_PROGRESS_ENUM_ASSOC";
    /**
     * Each constant's value is its own name spelled out, so a stored type or status string can be
     * matched to a constant with a plain equals.
     */
    public static final String TASK_QUERY_CIM_PROGRESS_ENUM_INST = 
        "TASK_QUERY_CIM_PROGRESS_ENUM_INST";
    public static final String TASK_QUERY_CIM = "TASK_QUERY_CIM";
    public static final String TASK_COLLECT = "TASK_COLLECT";
    public static final String TASK_COLLECT_PROGRESS_COMPLETE = 
        "TASK_COLLECT_PROGRESS_COMPLETE";
    public static final String TASK_COLLECT_PROGRESS_NOT_COLLECTED = 
        "TASK_COLLECT_PROGRESS_NOT_COLLECTED";
    public static final String TASK_COLLECT_PROGRESS_FAILED_NOT_FOUND = 
        "TASK_COLLECT_PROGRESS_FAILED_NOT_FOUND";
    public static final String TASK_COLLECT_PROGRESS_INIT = 
        "TASK_COLLECT_PROGRESS_INIT";
    public static final String TASK_COLLECT_PROGRESS_COLLECTING = 
        "TASK_COLLECT_PROGRESS_COLLECTING";
    public static final String TASK_COLLECT_SVC_DISCOVERY = "TASK_COLLECT_SVC_DISCOVERY";
    public static final String TASK_COLLECT_SVC_DISCOVERY_FAILED = "TASK_COLLECT_SVC_DISCOVERY_FAILED";  
    public static final String TASK_EJB_STORE = "TASK_EJB_STORE";
    public static final String TASK_EJB_STORE_PROGRESS_STORING = 
        "TASK_EJB_STORE_PROGRESS_STORING";

    private String taskID;

    // Used only when we can calculate a percentage for this task
    private int currentProgressCount = -1;
    /**
     * Starts at -1 against a finished count of 0, so a new status is not completed until a current
     * count at least equal to the finished count is set; setting both to 0 marks it complete.
     */
    private int finishedProgressCount = 0;
    /**
     * When true, toString shows only this flag in place of the counts and percentage, but
     * isCompleted and getProgressPercentage still go by the counts.
     */
    private boolean indeterminate;

    private Date startTime;
    private Date endTime;
    private String taskType;
    private String taskStatus;
    /**
     * toString prints these inside brackets, separated by commas with no spaces; null leaves the
     * inserts part out.
     */
    private String[] inserts;
    // Only one subtask
    private DMTaskStatus subTask;

    public DMTaskStatus() {
    }
 
    /**
     * Completion depends only on the counts: current 5 with finished 5 counts as done, and the -1
     * default is below any non-negative finished count.
     */
    public boolean isCompleted() {
        return(currentProgressCount >= finishedProgressCount);
    }
    /**
     * @return The current progressCount
     */
    public int getCurrentProgressCount() {
        return currentProgressCount;
    }
    /**
     * @return The finished progressCount
     */
    public int getFinishedProgressCount() {
        return finishedProgressCount;
    }
    
    public String getTaskID() {
        return(taskID);
    }

    public String getTaskType() {
        return(taskType);
    }
    
    public DMTaskStatus getSubTask() {
        return(subTask);
    }

    public void setCurrentProgressCount(int c) {
        currentProgressCount = c;
    }

    public void setFinishedProgressCount(int c) {
        finishedProgressCount = c;
    }

    public void setTaskID(String id) {
        taskID = id;
    }

    public void setTaskType(String t) {
        taskType = t;
    }

    public void setSubTask(DMTaskStatus task) {
        subTask =  task;
    }
    
    public boolean hasSubTask() {
    	return (subTask != null);
    }     

    /**
     * @return Returns the endTime.
     */
    public Date getEndTime() {
        return endTime;
    }
    /**
     * @return Returns the startTime.
     */
    public Date getStartTime() {
        return startTime;
    }
    /**
     * @param endTime The endTime to set.
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
    /**
     * @param startTime The startTime to set.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
    
    public String[] getInserts() {
        return inserts;
    }

    public void setInserts(String[] inserts) {
        this.inserts = inserts;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }
    
    /**
     * @return Returns the isIndeterminate.
     */
    public boolean isIndeterminate() {
        return indeterminate;
    }
    
    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    /**
     * Three cases in order: completed gives 100%, a current count of zero or less gives an empty
     * string, and otherwise the share is truncated, so 3 of 8 gives 0.375 and then 37%.
     */
    public String getProgressPercentage() {
        String retVal = "";
        
        if (isCompleted()) { 
            retVal = "100%"; 
        } else if (currentProgressCount <= 0) {
        retVal = "";
        } else {
        // Reaching here means current is above zero and below finished, so finished is positive
        // and the division never divides by zero.
        double ratio = (double)currentProgressCount / 
            finishedProgressCount;
            int percent = (int)(ratio * 100);
            retVal = percent + "%";
        }
        
        return retVal;  
    }     
    
    /**
     * Labels differ from field names: taskType prints as taskName and taskStatus as taskProgress.
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("taskID = " + taskID);
    	sb.append(", taskName = " + taskType);
        sb.append(", taskProgress = " + taskStatus); 
            
        if (this.inserts != null) {
            sb.append(", inserts = [");
            for (int i = 0; i < inserts.length; i++) {
                if (i != 0) {
                    sb.append(',');
                }
                sb.append(inserts[i]);
            }
            sb.append(']');
        }        
        
    	sb.append(", startTime = "+ startTime);
    	sb.append(", endTime = "+ endTime);		
	
    	if(isIndeterminate()){
    		sb.append(", isIndeterminate=true"); 		
    	} else {
            sb.append(", currentProgressCount = " + currentProgressCount);
            sb.append(", finishedProgressCount = " + finishedProgressCount);
            sb.append(", progressPercentage = " + getProgressPercentage());
    	}
    	
    	if(hasSubTask()) {
    		// String concatenation calls the subtask's own toString, so each deeper subtask
    		// appends inside another pair of parentheses.
    		sb.append(", Subtask=(" + subTask + ")");
    	}
    	return (sb.toString());
    }
}
