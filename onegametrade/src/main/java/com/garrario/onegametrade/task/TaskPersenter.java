/*
 * Wraps four HttpModule requests: user center, sign-in, newbie task list and task reward. Each one
 * posts its outcome to the inherited liveData with a fixed tag (1, 2, 3 or 4) that observers use
 * to tell the results apart. On error, a new BaseResult built from the message is posted under the
 * same tag. An observer therefore gets a tagged result either way and can check isOk.
 */
package com.garrario.onegametrade.task;

import android.app.Activity;

import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpModule;
import com.garrario.onegametrade.lifecycle.BasePresenter;
import com.garrario.onegametrade.me.bean.UserCenter;
import com.garrario.onegametrade.task.bean.SiginBean;
import com.garrario.onegametrade.task.bean.TaskBean;
import com.garrario.onegametrade.utils.MMkvUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskPersenter extends BasePresenter {
    public TaskPersenter(Activity context) {
        super(context);
    }

    /**
     * 获取用户中心信息
     */
    public void userCenter() {
        // Without a login nothing is requested or posted, so no tag 1 result arrives to stop a
        // pending refresh spinner.
        if (!MMkvUtils.isLogin()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The request sends no parameters.
        HttpModule.getInstance().userCenter(map, new BaseResultObserver<BaseResult<UserCenter>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<UserCenter> result) {
                liveData.setValue(result.setNum(1));
            }

            @Override
            public void onErrorListener(String errorMsg) {
                liveData.setValue(new BaseResult<>(errorMsg).setNum(1));
            }
        });
    }

    /**
     * 签到
     */
    public void communitySign() {
        HashMap<String, String> map = new HashMap<>();
        HttpModule.getInstance().communitySign(map, new BaseResultObserver<BaseResult<SiginBean>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<SiginBean> result) {
                liveData.setValue(result.setNum(2));
            }

            @Override
            public void onErrorListener(String errorMsg) {
                liveData.setValue(new BaseResult<>(errorMsg).setNum(2));
            }
        });
    }

    /**
     * 签到及任务列表(新人)
     */
    public void communityNewbieTasklist() {
        HashMap<String, String> map = new HashMap<>();
        HttpModule.getInstance().communityNewbieTasklist(map, new BaseResultObserver<BaseResult<List<TaskBean>>>(mContext) {
            @Override
            public void onSucceedListener(BaseResult<List<TaskBean>> result) {
                liveData.setValue(result.setNum(3));
            }

            @Override
            public void onErrorListener(String errorMsg) {
                liveData.setValue(new BaseResult<>(errorMsg).setNum(3));
            }
        });
    }

    /**
     * 新手任务奖励
     */
    public void communityTaskReward(String id) {
        Map<String, String> map =  new HashMap<>();
        // The task id is the only parameter of the reward request.
        map.put("tid",id);
        HttpModule.getInstance().communityTaskReward(map, new BaseResultObserver<BaseResult>(mContext) {
            @Override
            public void onSucceedListener(BaseResult result) {
                liveData.setValue(result.setNum(4));
            }

            @Override
            public void onErrorListener(String errorMsg) {
                liveData.setValue(new BaseResult<>(errorMsg).setNum(4));
            }
        });
    }
}
