/*
 * Checks a course's attachment component and the certificate viewer. Both load a document into a
 * WebView, and lastUrl reads that address back through Robolectric's shadow, decoded. The
 * attachment test reaches its screen through CommonRun.component and follows the reading and
 * time-spent requests for module 104. The certificate test starts from the participant dashboard
 * and checks that it records no attachment reading.
 */
package com.cytenex.calf.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.AttachmentDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.CertificationViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C12: a course's attachment and an earned certificate. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    @Test
    public void attachmentComponentShowsItsFilesAndRecordsTheReading() throws Exception {
        CommonRun.component("Food safety guide");
        AttachmentDetailActivity attachment = AppRun.opened(AttachmentDetailActivity.class);

        // The file list loads first, and the page view must already hold the guide's PDF.
        AppRun.waitForText(attachment, "Hand washing poster.png");
        assertTrue(lastUrl(attachment).endsWith("store_safety_guide.pdf"));
        assertEquals("104", AppRun.sent("course/read_attachments").params.get("module_id"));
        CommonRun.row(attachment.findViewById(R.id.llAttachmentList), "Hand washing poster.png").performClick();
        // Tapping an image file in the list shows it in the image view.
        assertEquals(View.VISIBLE, attachment.findViewById(R.id.ivAttachment).getVisibility());
        // Leaving the screen sends the time spent for the same module, 104.
        attachment.onBackPressed();
        assertEquals("104", AppRun.sent("course/save_attachment_timespent").params.get("module_id"));
    }

    @Test
    public void dashboardCertificateOpensInTheViewer() throws Exception {
        Activity home = AppRun.loginAs("participant");
        AppRun.waitFor(() -> CommonRun.row(home.findViewById(R.id.certificateRecyclerView), "Store Onboarding") != null);
        CommonRun.row(home.findViewById(R.id.certificateRecyclerView), "Store Onboarding").performClick();
        CertificationViewActivity certificate = AppRun.opened(CertificationViewActivity.class);

        assertTrue(lastUrl(certificate).endsWith("onboarding.pdf"));
        // The requests were not cleared, so this proves that no attachment reading was recorded
        // anywhere in the run.
        assertNull(AppRun.server().lastRequest("course/read_attachments"));
    }

    /** The address the page view was given, decoded. */
    private static String lastUrl(Activity screen) throws Exception {
        String url = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        // Decoded, so that a file name with escaped characters still matches endsWith.
        return java.net.URLDecoder.decode(url, "UTF-8");
    }
}
