package com.beltaren.qualitylife.service;

import com.beltaren.qualitylife.util.NetworkUtils;

/**
 * Periodic job from ContentUploadService. It reloads only when online and the queue is empty.
 */
final class PendingUploadChecker implements Runnable {
    final ContentUploadService service;

    PendingUploadChecker(ContentUploadService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (NetworkUtils.isNetworkConnected(service.context) && service.pendingQueue.isEmpty()) {
            service.loadPendingUploads();
        }
    }
}
