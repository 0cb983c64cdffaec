/*
 * Forwards task-center operations to a TaskRequest owned by each instance. These operations load
 * tasks together with point records, claim rewards, finish tasks and page through point history.
 * Each method hands its callback directly to the matching request.
 */
package com.obnelia.app.core.api.task;

import com.obnelia.app.core.data.model.PointRecord;
import com.obnelia.app.core.data.model.TaskInfo;
import com.obnelia.app.network.request.TaskRequest;

import java.util.List;

public class TaskApi {

    // ================= 回调接口 =================

    public interface TaskListCallback {
        void onStart();
        /**
         * The task list and the point records arrive together in one success call.
         */
        void onSuccess(List<TaskInfo> taskInfos, List<PointRecord> pointRecords);
        void onError(String msg);
    }

    public interface PointRecordCallback {
        void onStart();
        void onSuccess(List<PointRecord> list);
        void onError(String msg);
    }

    public interface TaskActionCallback {
        void onStart();
        void onSuccess(String msg);
        void onError(String msg);
    }

    // ================= 字段 =================

    private TaskRequest taskRequest;

    public TaskApi() {
        this.taskRequest = new TaskRequest(); 
    }

    // ================= 业务逻辑 =================

    /**
     * 加载任务中心
     */
    public void loadTaskList(final TaskListCallback callback) {
        taskRequest.getTaskCenter(callback);
    }

    /**
     * Both task actions take only the task id and report through TaskActionCallback, whose success
     * carries a message string.
     */
    public void receiveTaskReward(int taskId, final TaskActionCallback callback) {
        taskRequest.receiveTaskReward(taskId, callback);
    }

    public void finishTask(int taskId, final TaskActionCallback callback) {
        taskRequest.finishTask(taskId, callback);
    }

    /**
     * 积分记录
     */
    public void loadPointRecords(int page, final PointRecordCallback callback) {
        taskRequest.getPointRecords(page, callback);
    }
}
