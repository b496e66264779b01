/*
 * Runs enqueued job work under Robolectric the way Android's scheduler does. enqueue records each
 * work item in a per-job RunningJob and posts startIfIdle to the main looper. startIfIdle builds
 * the service the job names, binds to it, and calls startJob with the RunningJob as its callback.
 * The service then pulls items through dequeueWork and reports each one through completeWork. A
 * run ends when dequeueWork returns null or when jobFinished is called. All state is static and
 * guarded by JOBS, and reset clears it between tests.
 */
package com.taldavo.android.member.host;

import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host's job scheduler: Robolectric's own keeps the job but drops its work, so this one does what
 * Android's does with enqueued work. It starts the job's service, binds to its job engine, starts the
 * job, and hands the work items over as the service asks for them; when the service finishes the job,
 * the service is destroyed.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobSchedulerHost extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    /**
     * One RunningJob per job id. It is kept after its service ends, so later work for the same id
     * reuses it. The map is also the lock for each job's queue and service.
     */
    private static final Map<Integer, RunningJob> JOBS = new HashMap<>();
    /**
     * Counts work items that were enqueued but not yet reported through completeWork. For example,
     * two enqueued and one completed leaves 1, so isBusy stays true.
     */
    private static final AtomicInteger ACTIVE = new AtomicInteger();

    @Resetter
    public static void reset() {
        synchronized (JOBS) {
            JOBS.clear();
            ACTIVE.set(0);
        }
    }

    /** Whether a job is queued or running. */
    public static boolean isBusy() {
        return ACTIVE.get() > 0;
    }

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        // The superclass still records the job and supplies the result returned to the caller.
        int result = super.enqueue(job, work);
        RunningJob running;
        synchronized (JOBS) {
            running = JOBS.get(job.getId());
            if (running == null) {
                running = new RunningJob(job);
                JOBS.put(job.getId(), running);
            }
            // The count is raised under the same lock as the queue add, so isBusy is true by the
            // time dequeueWork can see the item.
            ACTIVE.incrementAndGet();
            running.queue.add(work);
        }
        // Android starts the job's service later, on the main thread, not within the caller's call
        new Handler(Looper.getMainLooper()).post(running::startIfIdle);
        return result;
    }

    private static final class RunningJob extends IJobCallback.Stub {
        private final JobInfo job;
        private final ArrayDeque<JobWorkItem> queue = new ArrayDeque<>();
        /**
         * Set while a run is in progress and null between runs. startIfIdle, dequeueWork and
         * jobFinished swap it only under the JOBS lock.
         */
        private ServiceController<? extends Service> service;

        RunningJob(JobInfo job) {
            this.job = job;
        }

        void startIfIdle() {
            synchronized (JOBS) {
                // A run is already going, so the new item waits in the queue until the running
                // service takes it through dequeueWork.
                if (service != null) {
                    return;
                }
                try {
                    Class<? extends Service> serviceClass =
                            Class.forName(job.getService().getClassName()).asSubclass(Service.class);
                    service = Robolectric.buildService(serviceClass, new Intent()).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            try {
                // The job engine is reached through the binder the service returns, and this
                // RunningJob goes in the parameters as the callback.
                IBinder binder = service.get().onBind(new Intent());
                JobParameters params = new JobParameters(this, null, job.getId(), new PersistableBundle(),
                        new Bundle(), null, 0, false, false, false, null, null, null);
                IJobService.Stub.asInterface(binder).startJob(params);
            } catch (android.os.RemoteException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Hands over the next work item; with none left the job is over, as Android's scheduler has it. */
        @Override
        public JobWorkItem dequeueWork(int jobId) {
            ServiceController<? extends Service> finished;
            synchronized (JOBS) {
                // An empty queue ends the run. The service is detached so a later enqueue starts a
                // fresh one. Its destroy is posted, not called, because the service is still
                // inside this call.
                JobWorkItem work = queue.poll();
                if (work != null) {
                    return work;
                }
                finished = service;
                service = null;
            }
            if (finished != null) {
                new Handler(Looper.getMainLooper()).post(finished::destroy);
            }
            return null;
        }

        @Override
        public boolean completeWork(int jobId, int workId) {
            // Pairs with the increment in enqueue, so isBusy goes false only after every enqueued
            // item has been completed.
            ACTIVE.decrementAndGet();
            return true;
        }

        @Override
        public void jobFinished(int jobId, boolean reschedule) {
            ServiceController<? extends Service> finished;
            synchronized (JOBS) {
                finished = service;
                service = null;
            }
            // Unlike in dequeueWork, the service is destroyed at once here.
            if (finished != null) {
                finished.destroy();
            }
            // Items queued during the run that just ended start a new run straight away.
            if (!queue.isEmpty()) {
                startIfIdle();
            }
        }

        /**
         * This and the remaining callbacks carry nothing this host tracks, so they are accepted
         * and ignored.
         */
        @Override
        public void acknowledgeStartMessage(int jobId, boolean ongoing) {
        }

        @Override
        public void acknowledgeStopMessage(int jobId, boolean reschedule) {
        }

        @Override
        public void acknowledgeGetTransferredDownloadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void acknowledgeGetTransferredUploadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void updateEstimatedNetworkBytes(int jobId, JobWorkItem item, long download, long upload) {
        }

        @Override
        public void updateTransferredNetworkBytes(int jobId, JobWorkItem item, long download, long upload) {
        }

        @Override
        public void setNotification(int jobId, int id, android.app.Notification notification, int policy) {
        }
    }
}
