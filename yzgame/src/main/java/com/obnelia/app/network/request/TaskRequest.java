/*
 * Drives the task center: it loads the task list and the first page of point records together,
 * finishes tasks, claims rewards, pages point records and signs in. getTaskCenter joins two
 * replies with Observable.zip into a TaskCenterData. The single calls map "ok" to onSuccess,
 * no_login to handleTokenExpired (signIn also calls onNotSigned), and other states to onError with
 * a BAD_SERVER fallback.
 */
package com.obnelia.app.network.request;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.obnelia.app.config.ApiConfig;
import com.obnelia.app.core.api.task.TaskApi;
import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.data.model.PointRecord;
import com.obnelia.app.core.data.model.TaskInfo;
import com.obnelia.app.core.vm.community.task.data.SignInfo;
import com.obnelia.app.crash.NetErrorReporter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskRequest extends BaseRequest {


    /**
     * Result of the zip: success needs both replies to be "ok", and loginExpired is set only when
     * the task-list reply is no_login.
     */
    public class TaskCenterData {
        public boolean success;
        public boolean loginExpired = false;
        public String errorMessage;
        public List<TaskInfo> tasks;
        public List<PointRecord> points;
    }

    public Disposable getTaskCenter(TaskApi.TaskListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "community_newbie_tasklist");
        addAuthParams(params);
        // The nested TypeToken makes Gson build List<TaskInfo> elements instead of generic maps.
        Observable<BaseMessage<List<TaskInfo>>> taskList = client.request(new TypeToken<BaseMessage<List<TaskInfo>>>() {
        }, ApiConfig.getApiUrl(), params);

        Map<String, String> pointParams = new LinkedHashMap<>();
        pointParams.put("api", "community_integral_balance");
        pointParams.put("page", String.valueOf(1));
        // Both requests carry credentials; this one is fixed to page 1, and later pages come from
        // getPointRecords.
        addAuthParams(pointParams);
        Observable<BaseMessage<List<PointRecord>>> pointRecords = client.request(new TypeToken<BaseMessage<List<PointRecord>>>() {
        }, ApiConfig.getApiUrl(), pointParams);

        callback.onStart();
        // zip waits for one reply from each request; an error in either stream goes to
        // NetErrorReporter and the callback gets no onError.
        return Observable.zip(taskList, pointRecords, (taskMessage, pointMessage) -> {
            TaskCenterData data = new TaskCenterData();
            data.tasks = taskMessage.data;
            data.points = pointMessage.data;
            data.success = taskMessage.isSuccess() && pointMessage.isSuccess();
            // Error priority: a task-list failure other than no_login wins, then a task-list
            // no_login, then a point failure. Example: tasks "ok" and points no_login gives
            // success false, loginExpired false, and the point reply's message, which reaches
            // onError.
            if (!taskMessage.isSuccess() && !taskMessage.noLogin()) {
                data.errorMessage = taskMessage.message;
            } else {
                if (taskMessage.noLogin()) {
                    data.loginExpired = true;
                    // Fixed text passed to handleTokenExpired, which shows it as the error toast.
                    data.errorMessage = "登录过期";
                } else {
                    if (!pointMessage.isSuccess()) {
                        data.errorMessage = pointMessage.message;
                    }
                }
            }
            return data;
        }).subscribe(data -> {
            if (data.success) {
                callback.onSuccess(data.tasks, data.points);
            } else if (data.loginExpired) {
                handleTokenExpired(data.errorMessage);
            } else {
                if (TextUtils.isEmpty(data.errorMessage)) {
                    data.errorMessage = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(data.errorMessage);
            }
        }, NetErrorReporter::reportNetError);
    }

    /**
     * On no_login only handleTokenExpired runs, so the callback hears nothing after onStart.
     */
    public Disposable finishTask(int taskId, TaskApi.TaskActionCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "community_finished_task");
        params.put("tid", String.valueOf(taskId));
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<String>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else if (message.noLogin()) {
                handleTokenExpired(message.message);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(message.message);
            }

        }, NetErrorReporter::reportNetError);
    }

    /**
     * Same endpoint as the point half of getTaskCenter, with the page chosen by the caller.
     */
    public Disposable getPointRecords(int page, TaskApi.PointRecordCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "community_integral_balance");
        params.put("page", String.valueOf(page));
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<List<PointRecord>>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else if (message.noLogin()) {
                handleTokenExpired(message.message);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(message.message);
            }

        }, NetErrorReporter::reportNetError);
    }

    /**
     * This subscription has no error handler: a transport failure comes as an item with an error
     * state (ResponseCallback), so it reaches the callback's onError.
     */
    public Disposable signIn(LoginManager.SignInCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "community_sign");
        // Sign-in sends only the api name and the credentials.
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<SignInfo>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                // onNotSigned runs before handleTokenExpired, so the callback is told before the
                // session is cleared.
                if (message.noLogin()) {
                    callback.onNotSigned();
                    handleTokenExpired(message.message);
                } else {
                    // Empty or null messages get the BAD_SERVER text before onError.
                    if (TextUtils.isEmpty(message.message)) {
                        message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                    }
                    callback.onError(message.message);
                }
            }
        });
    }

    /**
     * Reply handling matches finishTask, under the reward api name.
     */
    public Disposable receiveTaskReward(int taskId, TaskApi.TaskActionCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "community_task_reward");
        params.put("tid", String.valueOf(taskId));
        addAuthParams(params);

        callback.onStart();
        return client.request(new TypeToken<BaseMessage<String>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else if (message.noLogin()) {
                handleTokenExpired(message.message);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = ApiClient.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(message.message);
            }
        });
    }

}
