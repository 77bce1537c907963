/*
 * Records log lines through the shared LogSaveManager, asks it to zip them for upload, and reads
 * the log file back out of the archive. Zip is the callback: its latch is released on success or
 * failure, which lets the test wait for the background zipping. The codes it receives show that
 * each upload gets the next number.
 */
package com.sellatia.logsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellatia.host.AppTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LogSaveManagerTest {

    /** Waits for one upload and keeps what it reported. */
    static class Zip extends ExtractCall {
        /**
         * Released by either outcome so that a failed zip does not hang the test. On failure, path
         * stays null and reading the archive then fails.
         */
        final CountDownLatch done = new CountDownLatch(1);
        int preNo, sucNo;
        String path;

        @Override
        public void onPreZip(int codeNo, String path) {
            preNo = codeNo;
        }

        @Override
        public void onZipSuc(int codeNo, String path) {
            sucNo = codeNo;
            this.path = path;
            done.countDown();
        }

        @Override
        public void onZipFail(int codeNo, String path) {
            done.countDown();
        }
    }

    /**
     * Returns the text of the log.txt entry, or an empty string when the archive has none, which
     * makes the pattern checks fail.
     */
    private static String logInZip(String path) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(path))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                if (!e.getName().equals("log.txt")) continue;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) out.write(b, 0, n);
                return out.toString("UTF-8");
            }
        }
        return "";
    }

    @Test
    public void recordsAreZippedInOrderForUploadAndEachUploadHasItsOwnNumber() throws Exception {
        LogSaveManager log = LogSaveManager.getInstance();
        log.record(4, "/PlanActivity", "method:onCreate");
        log.record(6, "/PlanActivity", "加载失败");
        Zip first = new Zip();
        log.upload(first);
        assertTrue(first.done.await(5, TimeUnit.SECONDS));
        String text = logInZip(first.path);
        // time, level, thread, tag, message; in the order recorded
        Matcher a = Pattern.compile("(?m)^\\d+ 4 \\d+ /PlanActivity method:onCreate$").matcher(text);
        Matcher b = Pattern.compile("(?m)^\\d+ 6 \\d+ /PlanActivity 加载失败$").matcher(text);
        // The whole log text is the failure message, so a wrong order or format shows in the
        // report.
        assertTrue(text, a.find() && b.find() && a.start() < b.start());
        // The code given when zipping starts matches the one reported on success for the same
        // upload.
        assertEquals(first.preNo, first.sucNo);

        log.record(4, "/MineFragment", "method:onResume");
        Zip second = new Zip();
        log.upload(second);
        assertTrue(second.done.await(5, TimeUnit.SECONDS));
        // The second upload's code is one more than the first. Its archive still holds the earlier
        // record, so uploading keeps what was already recorded.
        assertEquals(first.sucNo + 1, second.sucNo);
        String again = logInZip(second.path);
        assertTrue(again.contains("加载失败") && again.contains("/MineFragment method:onResume"));
    }
}
