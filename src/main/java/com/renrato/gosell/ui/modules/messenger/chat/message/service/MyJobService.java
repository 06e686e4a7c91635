/*
 * Gives the system job scheduler the JobManager held by the application instance, so jobs
 * scheduled through the framework are run by that manager.
 */
package com.renrato.gosell.ui.modules.messenger.chat.message.service;

import androidx.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.renrato.gosell.GoSellApplication;

/**
 * Runs the app's background jobs with the system job scheduler.
 */
public class MyJobService extends FrameworkJobSchedulerService {

    @NonNull
    @Override
    protected JobManager getJobManager() {
        return GoSellApplication.getInstance().getJobManager();
    }
}
