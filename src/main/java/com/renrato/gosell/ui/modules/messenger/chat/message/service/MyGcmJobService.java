package com.renrato.gosell.ui.modules.messenger.chat.message.service;

import androidx.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.renrato.gosell.GoSellApplication;

/**
 * Runs the app's background jobs through Google Play services on devices older than API 21.
 */
public class MyGcmJobService extends GcmJobSchedulerService {

    @NonNull
    @Override
    protected JobManager getJobManager() {
        return GoSellApplication.getInstance().getJobManager();
    }
}
