/*
 * Checks DMTaskStatus progress reporting and its toString. Completion and the percentage come from
 * the current and finished progress counts, and toString nests each subtask's text inside its
 * parent's.
 */
package com.ibm.storage.mdm.dm.coserver.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DMTaskStatusTest {

    private static DMTaskStatus task(String id, int current, int finished) {
        DMTaskStatus t = new DMTaskStatus();
        t.setTaskID(id);
        t.setTaskType(DMTaskStatus.TASK_COLLECT);
        t.setTaskStatus(DMTaskStatus.TASK_COLLECT_PROGRESS_COLLECTING);
        t.setCurrentProgressCount(current);
        t.setFinishedProgressCount(finished);
        return t;
    }

    @Test
    void progressCountsTowardsCompletion() {
        DMTaskStatus t = task("t1", 2, 3);
        assertFalse(t.isCompleted());
        // 2 of 3 is 66.7%, shown as 66%, so the percentage is cut down rather than rounded.
        assertEquals("66%", t.getProgressPercentage());

        t.setCurrentProgressCount(5);
        t.setFinishedProgressCount(5);
        assertTrue(t.isCompleted());
        assertEquals("100%", t.getProgressPercentage());

        t.setCurrentProgressCount(6);
        // 6 counted of 5 still shows 100%, so the value is capped there.
        assertEquals("100%", t.getProgressPercentage());

        // With a current count of zero, or with no counts set at all, the percentage is empty text
        // rather than 0%.
        assertEquals("", task("t2", 0, 3).getProgressPercentage());
        assertEquals("", new DMTaskStatus().getProgressPercentage());
    }

    @Test
    void toStringListsInsertsCountsAndNestedSubtasks() {
        DMTaskStatus t = task("t1", 1, 4);
        t.setInserts(new String[] {"a", "b"});
        DMTaskStatus sub = task("t2", 0, 0);
        sub.setIndeterminate(true);
        DMTaskStatus subSub = task("t3", 3, 4);
        sub.setSubTask(subSub);
        t.setSubTask(sub);

        // Unset times print as null, and inserts appear only for the task that has them. The
        // indeterminate t2 prints isIndeterminate=true and no counts, while t3 prints its counts
        // as 75%. Each nested Subtask=( is closed by its own ).
        assertEquals("taskID = t1, taskName = TASK_COLLECT, taskProgress = TASK_COLLECT_PROGRESS_COLLECTING"
                + ", inserts = [a,b], startTime = null, endTime = null"
                + ", currentProgressCount = 1, finishedProgressCount = 4, progressPercentage = 25%"
                + ", Subtask=(taskID = t2, taskName = TASK_COLLECT, taskProgress = TASK_COLLECT_PROGRESS_COLLECTING"
                + ", startTime = null, endTime = null, isIndeterminate=true"
                + ", Subtask=(taskID = t3, taskName = TASK_COLLECT, taskProgress = TASK_COLLECT_PROGRESS_COLLECTING"
                + ", startTime = null, endTime = null"
                + ", currentProgressCount = 3, finishedProgressCount = 4, progressPercentage = 75%))",
                t.toString());
    }
}
