/*
 * Runs the AmazonDownload service under Robolectric against a local S3 server holding one zip pack
 * with a single text entry. Each test starts the service through startDownloads with a download
 * list. It then polls the AsyncTask pool, the main looper and the posted notification until the
 * service stops itself. The checks cover extracting the pack and deleting its zip, skipping an
 * object the bucket lacks, and failing the queue when the reported free space on external storage
 * is too small, either from the start or after one file is done.
 */
package com.dradatro.android.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.dradatro.android.amazon.download.AmazonDownload;
import com.dradatro.android.amazon.files.ZipDownloadFile;
import com.dradatro.android.amazon.notification.ProgressBarNotification;
import com.dradatro.android.interfaces.DownloadFile;
import com.dradatro.stubs3.S3StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The example that runs the S3 download service against the S3 stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonDownloadTest {
    private S3StubServer s3;
    private File dir;

    @Before
    public void setUp() throws Exception {
        s3 = new S3StubServer(null, 0);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The archive holds one entry, facts/water.txt, whose contents the first test reads back
        // after extraction.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("facts/water.txt"));
            out.write("Water is a nutrient".getBytes(StandardCharsets.UTF_8));
        }
        s3.putObject("quiz-content", "packs/facts.zip", zip.toByteArray());
        // Downloads and extracted entries go under the app's files directory in packs.
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "packs");
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        s3.stop();
    }

    @Test
    public void downloadsAndUnzipsTheListSkippingAMissingObject() throws Exception {
        // Registers 100000 total, free and available blocks for external storage so the space
        // check passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ZipDownloadFile pack = new ZipDownloadFile("packs/facts.zip", new File(dir, "facts.zip").getPath());
        // packs/missing.zip was never put in the bucket, so the second download has nothing to
        // fetch.
        ServiceController<AmazonDownload> controller = startDownloads(pack, new ZipDownloadFile("packs/missing.zip", new File(dir, "missing.zip").getPath()));

        // the pack is done and the missing object is next: a late progress event of the pack still reads 1 of 2
        File extracted = new File(dir, "facts/water.txt");
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls up to 500 times at 10 ms, about 5 s, until the entry exists and no AsyncTask pool
        // thread is still busy.
        for (int i = 0; i < 500 && (!extracted.exists() || tasks.getActiveCount() > 0); i++) {
            Thread.sleep(10);
        }
        // Calls the progress callback directly for the finished pack; with the format File %1$d of
        // %2$d filled with 1 and 2 the text must read File 1 of 2.
        controller.get().onProgressChanged(pack);
        assertEquals("File 1 of 2", notificationText());

        AmazonDownload service = waitUntilStopped(controller);
        assertEquals("Water is a nutrient", new String(Files.readAllBytes(extracted.toPath()), StandardCharsets.UTF_8));
        // Neither zip file remains: the pack's archive is removed after extraction and none is
        // left behind for the missing object.
        assertFalse(new File(dir, "facts.zip").exists());
        assertFalse(new File(dir, "missing.zip").exists());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void tooLittleDiskSpaceFailsTheQueue() throws Exception {
        // No StatFs stats are registered in this test, and the queue is expected to fail its space
        // check before anything is extracted.
        ServiceController<AmazonDownload> controller = startDownloads(new ZipDownloadFile("packs/facts.zip", new File(dir, "facts.zip").getPath()));
        for (int i = 0; i < 500 && !notificationText().startsWith("Failed"); i++) {
            Thread.sleep(10);
        }
        // The expected text is the failure string from the notification texts followed by the
        // reason; the actual text is the assertion message if the check fails.
        assertTrue(notificationText(), notificationText().startsWith("Failed Not enough disk space"));
        waitUntilStopped(controller);
        // The failed queue never reached extraction, so no facts folder exists.
        assertFalse(new File(dir, "facts").exists());
    }

    @Test
    public void diskSpaceRunningOutAfterAFinishedFileFailsTheQueue() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // A one-byte object as the second list entry, so the queue still has a file to handle when
        // space runs out.
        s3.putObject("quiz-content", "packs/more.zip", new byte[1]);
        ServiceController<AmazonDownload> controller = startDownloads(new ZipDownloadFile("packs/facts.zip", new File(dir, "facts.zip").getPath()),
                new ZipDownloadFile("packs/more.zip", new File(dir, "more.zip").getPath()));
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits up to 2000 rounds of 10 ms, about 20 s, for the first pack to be extracted and the
        // pool to go quiet.
        for (int i = 0; i < 2000 && (!new File(dir, "facts/water.txt").exists() || tasks.getActiveCount() > 0); i++) {
            Thread.sleep(10);
        }
        // Free and available blocks drop to zero before the second file is handled.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
        List<String> texts = new ArrayList<>();
        // Runs the main looper one task at a time and records the notification text after each, so
        // a failure text that a later update replaces is still seen; ends once the service stopped
        // itself, the pool is idle and the looper has nothing queued, or after 2000 rounds.
        for (int i = 0; i < 2000 && (!shadowOf(controller.get()).isStoppedBySelf() || tasks.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            texts.add(notificationText());
            Thread.sleep(10);
        }
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Failed Not enough disk space")));
        // A Done text would mean the queue was reported finished despite the failure.
        assertFalse(texts.toString(), texts.contains("Done"));
    }

    private ServiceController<AmazonDownload> startDownloads(DownloadFile... files) {
        // Extras the service reads: credentials, bucket, the local server's endpoint, the
        // notification icon and texts, and the download list as parcelables.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmazonDownload.class)
                .putExtra("accessKey", "key").putExtra("secret", "secret").putExtra("bucket", "quiz-content")
                .putExtra("endpoint", s3.getEndpoint()).putExtra("notificationIconId", android.R.drawable.stat_sys_download)
                .putExtra("notificationTexts", new ProgressBarNotification.ProgressBarNotificationTexts("Quiz content", "File %1$d of %2$d", "Done", "Failed"))
                .putParcelableArrayListExtra("currentDownloadList", new ArrayList<>(List.of(files)));
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(AmazonDownload.class, intent).create().startCommand(0, 1);
    }

    private AmazonDownload waitUntilStopped(ServiceController<AmazonDownload> controller) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s; idling the main looper each round runs the
        // callbacks posted to it, so a stop requested from one of them can happen.
        for (int i = 0; i < 500 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return controller.get();
    }

    private String notificationText() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(1033);
        // Returns an empty string when notification 1033 is not posted, so callers can use
        // startsWith without a null check.
        return notification == null ? "" : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
