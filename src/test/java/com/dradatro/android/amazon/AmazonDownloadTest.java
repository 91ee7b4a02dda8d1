package com.dradatro.android.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dradatro.android.amazon.download.AmazonDownload;
import com.dradatro.android.amazon.download.DefaultDownloadListener;
import com.dradatro.android.amazon.files.ZipDownloadFile;
import com.dradatro.android.interfaces.DownloadFile;
import com.dradatro.android.interfaces.NotEnoughDiskSpaceException;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The example that runs the S3 download service against the S3 stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonDownloadTest {
    private S3StubServer s3;
    private File dir;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile Exception failure;

    @Before
    public void setUp() throws Exception {
        s3 = new S3StubServer(null, 0);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("facts/water.txt"));
            out.write("Water is a nutrient".getBytes(StandardCharsets.UTF_8));
        }
        s3.putObject("quiz-content", "packs/facts.zip", zip.toByteArray());
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "packs");
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        s3.stop();
    }

    @Test
    public void downloadsAndUnzipsTheListSkippingAMissingObject() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ZipDownloadFile pack = new ZipDownloadFile("packs/facts.zip", new File(dir, "facts.zip").getPath());

        AmazonDownload service = runDownloads(new ZipDownloadFile("packs/missing.zip", new File(dir, "missing.zip").getPath()), pack);

        assertEquals("Water is a nutrient", new String(Files.readAllBytes(new File(dir, "facts/water.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(dir, "facts.zip").exists());
        assertFalse(new File(dir, "missing.zip").exists());
        assertTrue(events.contains("progress packs/facts.zip 100"));
        assertTrue(events.contains("uri " + dir.getPath()));
        assertTrue(events.contains("finished"));
        assertNull(failure);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void tooLittleDiskSpaceFailsTheQueue() throws Exception {
        runDownloads(new ZipDownloadFile("packs/facts.zip", new File(dir, "facts.zip").getPath()));

        assertTrue(failure instanceof NotEnoughDiskSpaceException);
        assertFalse(new File(dir, "facts").exists());
    }

    private AmazonDownload runDownloads(DownloadFile... files) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmazonDownload.class)
                .putExtra("accessKey", "key").putExtra("secret", "secret").putExtra("bucket", "quiz-content")
                .putExtra("endpoint", s3.getEndpoint()).putExtra("notificationIconId", android.R.drawable.stat_sys_download)
                .putParcelableArrayListExtra("currentDownloadList", new ArrayList<>(List.of(files)));
        ServiceController<AmazonDownload> controller = Robolectric.buildService(AmazonDownload.class, intent).create();
        ((AmazonDownload.DownloadBinder) controller.get().onBind(intent)).setListener(new DefaultDownloadListener() {
            @Override
            public void onFileProgressChanged(DownloadFile file) {
                events.add("progress " + file.getDownloadUri() + " " + file.getDownloadProgress());
            }

            @Override
            public void onFileUriUpdated(DownloadFile file) {
                events.add("uri " + file.getLocalUri());
            }

            @Override
            public void onDownloadsFailed(Exception e) {
                failure = e;
            }

            @Override
            public void onDownloadsFinished() {
                events.add("finished");
            }

            @Override
            public void onDownloadsStopped() {
                events.add("stopped");
            }
        });
        controller.startCommand(0, 1);
        for (int i = 0; i < 500 && !events.contains("stopped"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return controller.get();
    }
}
